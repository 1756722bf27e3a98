/*
 * Per-enterprise row of an asset's expected return under a named return model, which convert turns
 * into a domain ExpectedReturn.
 */
package com.advisorsoftware.assetmaster.amdb;

import com.advisorsoftware.assetmaster.domain.ExpectedReturn;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name="EXPECTED_RETURN_VERSION")
public class ExpectedReturnVersion extends AssetVersion implements IConvertible {

	/** the return model that the enterprise's return_model names */
	private String model;

	private Double expectedReturn;

	/**
	 * The model and both enterprise ids are dropped; the result holds only the asset id and the
	 * boxed expected return, which may be null.
	 */
	public ExpectedReturn convert(String enterpriseId, String defaultEnterpriseId) {
		return new ExpectedReturn(getAsset().getId().longValue(), expectedReturn);
	}
}
