/*
 * Per-enterprise row holding one asset's exposure to one factor under a model, which convert turns
 * into a domain AssetFactorExposure.
 */
package com.advisorsoftware.assetmaster.amdb;

import com.advisorsoftware.assetmaster.domain.AssetFactorExposure;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name="ASSET_FACTOR_EXPOSURE_VERSION")
public class AssetFactorExposureVersion extends AssetVersion implements IConvertible {

	/** the style scheme that the enterprise's calc_style_scheme names */
	private String model;

	private String factor;

	private Double exposure;

	/**
	 * The model is dropped and neither enterprise id is used; only the asset id, factor and
	 * exposure carry over.
	 */
	public AssetFactorExposure convert(String enterpriseId, String defaultEnterpriseId) {
		return new AssetFactorExposure(getAsset().getId().longValue(), factor, exposure);
	}
}
