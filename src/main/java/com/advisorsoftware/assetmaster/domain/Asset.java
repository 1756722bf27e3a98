/*
 * Domain asset of id, type and long name, set only in the constructor; PrivateAsset and AssetInfo
 * copy these three fields from another Asset.
 */
package com.advisorsoftware.assetmaster.domain;

public class Asset {
	private Long id;
	private String type;
	private String longName;

	public Asset(Long id, String type, String longName) {
		this.id = id;
		this.type = type;
		this.longName = longName;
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
}
