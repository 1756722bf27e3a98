package com.advisorsoftware.assetmaster.util;

import com.advisorsoftware.assetmaster.amdb.AssetVersion;

import java.util.Collection;

public class Utils {

	/**
	 * @return the row of enterpriseId; failing that, the row of defaultEnterpriseId; failing that, null
	 */
	public static AssetVersion selectRowWithEnterpriseOverrides(Collection<? extends AssetVersion> rows,
			String enterpriseId, String defaultEnterpriseId) {
		AssetVersion defaultRow = null;
		for (AssetVersion row : rows) {
			String rowEnterpriseId = row.getEnterprise().getEnterpriseId();
			if (rowEnterpriseId.equals(enterpriseId)) {
				return row;
			}
			if (rowEnterpriseId.equals(defaultEnterpriseId)) {
				defaultRow = row;
			}
		}
		return defaultRow;
	}
}
