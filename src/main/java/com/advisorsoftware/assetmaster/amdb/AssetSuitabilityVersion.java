/*
 * Per-enterprise suitability row of an asset, which convert turns into a domain AssetSuitability
 * holding the asset id and suitability.
 */
package com.advisorsoftware.assetmaster.amdb;

import com.advisorsoftware.assetmaster.domain.AssetSuitability;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name="ASSET_SUITABILITY_VERSION")
public class AssetSuitabilityVersion extends AssetVersion implements IConvertible {

	private String suitability;

	/**
	 * Neither enterprise id argument is used here.
	 */
	public AssetSuitability convert(String enterpriseId, String defaultEnterpriseId) {
		return new AssetSuitability(getAsset().getId().longValue(), suitability);
	}
}
