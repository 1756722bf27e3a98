/*
 * Domain exposure of one asset to one named factor, as built by AssetFactorExposureVersion.convert
 * from a row's asset id, factor and exposure.
 */
package com.advisorsoftware.assetmaster.domain;

public class AssetFactorExposure {
	private Long assetId;
	private String factor;
	private Double exposure;

	public AssetFactorExposure(Long assetId, String factor, Double exposure) {
		this.assetId = assetId;
		this.factor = factor;
		this.exposure = exposure;
	}

	public Long getAssetId() {
		return assetId;
	}

	public String getFactor() {
		return factor;
	}

	public Double getExposure() {
		return exposure;
	}
}
