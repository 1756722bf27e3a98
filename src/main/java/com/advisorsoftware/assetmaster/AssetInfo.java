package com.advisorsoftware.assetmaster;

import java.util.Map;

public class AssetInfo {
	private Long id;
	private String type;
	private String longName;
	private Map<String, String> publicIds;

	public AssetInfo(Long id, String type, String longName, Map<String, String> publicIds) {
		this.id = id;
		this.type = type;
		this.longName = longName;
		this.publicIds = publicIds;
	}

	public Long getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getLongName() {
		return longName;
	}

	/**
	 * @return the asset's public ids by type (ticker, cusip, asi_id)
	 */
	public Map<String, String> getPublicIds() {
		return publicIds;
	}
}
