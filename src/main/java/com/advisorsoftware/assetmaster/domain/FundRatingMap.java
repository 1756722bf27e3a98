/*
 * Pairs a fund rating with a numeric value; IAssetDao.getFundRatingMap returns a list of these.
 */
package com.advisorsoftware.assetmaster.domain;

public class FundRatingMap {
	private String rating;
	private Double value;

	public FundRatingMap(String rating, Double value) {
		this.rating = rating;
		this.value = value;
	}

	public String getRating() {
		return rating;
	}

	public Double getValue() {
		return value;
	}
}
