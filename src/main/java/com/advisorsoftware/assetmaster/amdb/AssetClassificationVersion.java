/*
 * Per-enterprise classification row of an asset; its getters give whether the asset is collectible
 * and its diversification.
 */
package com.advisorsoftware.assetmaster.amdb;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name="ASSET_CLASSIFICATION_VERSION")
public class AssetClassificationVersion extends AssetVersion {

	/**
	 * Boxed, so a row may hold null as well as true or false.
	 */
	private Boolean collectible;

	private String diversification;

	public Boolean getCollectible() {
		return collectible;
	}

	public String getDiversification() {
		return diversification;
	}
}
