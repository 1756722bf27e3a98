/*
 * Maps the read-only PRICE table, keyed by id, with a price, its currency and two smalldatetime
 * stamps. @Immutable tells Hibernate never to write changes to these rows, and only the id and
 * price have getters.
 */
package com.solnotor.assetmaster.price.entity;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.Immutable;

/**
 * The latest price of each asset.
 */
@Immutable
@Entity
@Table(name="PRICE")
public class Price {

	@Id
	@Column(name="id")
	private int id;

	@Column(name="dateField", nullable=false, columnDefinition="smalldatetime")
	private Date dateField;

	@Column(name="pricingDateField", nullable=false, columnDefinition="smalldatetime")
	private java.sql.Timestamp pricingDateField;

	/**
	 * decimal(11,4) allows 11 digits, 4 of them after the point, so the largest price that fits is
	 * 9999999.9999.
	 */
	@Column(name="price", nullable=false, columnDefinition="decimal(11,4)")
	private BigDecimal price;

	@Column(name="currency", nullable=false, length=10, columnDefinition="varchar(10)")
	private String currency;

	public int getId() {
		return id;
	}

	public BigDecimal getPrice() {
		return price;
	}
}
