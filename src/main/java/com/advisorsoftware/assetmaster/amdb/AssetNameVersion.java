/*
 * Per-enterprise row giving the long name of an asset, read through its getter.
 */
package com.advisorsoftware.assetmaster.amdb;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name="ASSET_NAME_VERSION")
public class AssetNameVersion extends AssetVersion {

	private String longName;

	public String getLongName() {
		return longName;
	}
}
