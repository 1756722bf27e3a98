/*
 * Maps a fund rating row to a FundRatingMap of its rating and value; convert ignores both
 * enterprise ids, so every enterprise gets the same rows.
 */
package com.advisorsoftware.assetmaster.amdb;

import com.advisorsoftware.assetmaster.domain.FundRatingMap;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="FUND_RATING_MAP_VERSION")
public class FundRatingMapVersion implements IConvertible {

	@Id
	private Integer id;

	private String rating;

	private Double value;

	public FundRatingMap convert(String enterpriseId, String defaultEnterpriseId) {
		return new FundRatingMap(rating, value);
	}
}
