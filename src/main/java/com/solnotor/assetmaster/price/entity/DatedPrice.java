/*
 * Maps the PRICE_ARCHIVE table as a read-only Hibernate entity: @Immutable and the READ_ONLY
 * second-level cache mean rows are loaded and cached but not written back. Each row is identified
 * by the composite PricePK and carries a currency code, a price and a pricing timestamp, and
 * PriceService filters these rows by id.id and id.dateField.
 */
package com.solnotor.assetmaster.price.entity;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.Immutable;

@Immutable
@Entity
@Table(name="PRICE_ARCHIVE")
@Cache(usage=CacheConcurrencyStrategy.READ_ONLY)
public class DatedPrice implements Serializable{
	private static final long serialVersionUID = -342126138255159851L;
	
	@EmbeddedId
	private PricePK id;

	@Column(name="currency", nullable=false, length=10, columnDefinition="varchar(10)")
	private String currency;

	/**
	 * decimal(11,4) stores four decimal places, leaving at most seven digits before the point.
	 */
	@Column(name="price", nullable=false, columnDefinition="decimal(11,4)")
	private BigDecimal price;

	@Column(name="pricingDateField", nullable=false, columnDefinition="smalldatetime")
	private java.sql.Timestamp pricingDateField;

	public PricePK getId() {
		return id;
	}

	public void setId(final PricePK id) {
		this.id = id;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(final String currency) {
		this.currency = currency;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(final BigDecimal price) {
		this.price = price;
	}

	public java.sql.Timestamp getPricingDateField() {
		return pricingDateField;
	}

	public void setPricingDateField(final java.sql.Timestamp pricingdate) {
		pricingDateField = pricingdate;
	}
	
}
