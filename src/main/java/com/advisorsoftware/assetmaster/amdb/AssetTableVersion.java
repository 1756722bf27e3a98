/*
 * Per-enterprise row giving an asset's type and liquidity class; only the type has a getter.
 */
package com.advisorsoftware.assetmaster.amdb;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name="ASSET_TABLE_VERSION")
public class AssetTableVersion extends AssetVersion {

	private String type;

	private String liquidityClass;

	public String getType() {
		return type;
	}
}
