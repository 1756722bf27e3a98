/*
 * Domain distribution rate of one asset, identified by asset id, as built by
 * AssetDistributionVersion.convert.
 */
package com.advisorsoftware.assetmaster.domain;

public class AssetDistribution {
	private Long assetId;
	private Double rate;

	public AssetDistribution(Long assetId, Double rate) {
		this.assetId = assetId;
		this.rate = rate;
	}

	public Long getAssetId() {
		return assetId;
	}

	public Double getRate() {
		return rate;
	}
}
