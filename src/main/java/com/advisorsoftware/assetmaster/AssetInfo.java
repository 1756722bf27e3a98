package com.advisorsoftware.assetmaster;

import com.advisorsoftware.assetmaster.domain.Asset;

import java.util.Map;

/**
 * An asset as the search shows it: with its public ids by type (ticker, cusip, asi_id).
 */
public class AssetInfo extends Asset {
	private Map<String, String> publicIds;

	public AssetInfo(Asset asset, Map<String, String> publicIds) {
		super(asset.getId(), asset.getType(), asset.getLongName());
		this.publicIds = publicIds;
	}

	public Map<String, String> getPublicIds() {
		return publicIds;
	}
}
