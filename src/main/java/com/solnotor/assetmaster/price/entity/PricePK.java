/*
 * Composite key of a price row: an asset id plus the date of the price, stored as a smalldatetime
 * column.
 */
package com.solnotor.assetmaster.price.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * An asset's id and the date of its price.
 */
@Embeddable
public class PricePK implements Serializable {
	private static final long serialVersionUID = 1L;

	@Column(name="id", nullable=false)
	private int id;

	@Column(name="dateField", nullable=false, columnDefinition="smalldatetime")
	private Date dateField;

	public int getId() {
		return id;
	}

	public Date getDateField() {
		return dateField;
	}

	/**
	 * Both the id and the date must match, and dateField must be non-null before comparing.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof PricePK)) return false;
		PricePK other = (PricePK) o;
		return id == other.id && dateField.equals(other.dateField);
	}

	@Override
	public int hashCode() {
		// Example: id 7 gives 217 plus the date's hash; int overflow only wraps the hash.
		return id * 31 + dateField.hashCode();
	}
}
