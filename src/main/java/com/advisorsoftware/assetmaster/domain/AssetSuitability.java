/*
 * Domain suitability of one asset, identified by asset id, as built by
 * AssetSuitabilityVersion.convert.
 */
package com.advisorsoftware.assetmaster.domain;

public class AssetSuitability {
	private Long assetId;
	private String suitability;

	public AssetSuitability(Long assetId, String suitability) {
		this.assetId = assetId;
		this.suitability = suitability;
	}

	public Long getAssetId() {
		return assetId;
	}

	public String getSuitability() {
		return suitability;
	}
}
