/*
 * Per-enterprise row of an asset's distribution rate, which convert turns into a domain
 * AssetDistribution keyed by the asset's id.
 */
package com.advisorsoftware.assetmaster.amdb;

import com.advisorsoftware.assetmaster.domain.AssetDistribution;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name="ASSET_DISTRIBUTION_VERSION")
public class AssetDistributionVersion extends AssetVersion implements IConvertible {

	private Double rate;

	/**
	 * Neither enterprise id is used; the row's own rate is copied unchanged.
	 */
	public AssetDistribution convert(String enterpriseId, String defaultEnterpriseId) {
		return new AssetDistribution(getAsset().getId().longValue(), rate);
	}
}
