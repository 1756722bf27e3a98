/*
 * Per-enterprise row pairing an asset with one public id of a given type; getters read both.
 */
package com.advisorsoftware.assetmaster.amdb;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name="ASSET_PUBLIC_ID_VERSION")
public class AssetPublicIdVersion extends AssetVersion {

	/** ticker, cusip or asi_id */
	private String type;

	private String publicId;

	public String getType() {
		return type;
	}

	public String getPublicId() {
		return publicId;
	}
}
