/*
 * Asset copy that adds an enterprise's own id for it, built by HibEnterpriseAsset.convert from the
 * converted shared asset.
 */
package com.advisorsoftware.assetmaster.domain;

public class PrivateAsset extends Asset {
	private String enterpriseAssetId;

	public PrivateAsset(Asset asset, String enterpriseAssetId) {
		super(asset.getId(), asset.getType(), asset.getLongName());
		this.enterpriseAssetId = enterpriseAssetId;
	}

	public String getEnterpriseAssetId() {
		return enterpriseAssetId;
	}
}
