/*
 * Mapped base of the per-enterprise asset rows: each subclass table inherits an id key and
 * required links to an asset and an enterprise, which the convert methods and Utils row selection
 * read.
 */
package com.advisorsoftware.assetmaster.amdb;

import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

/**
 * A row of one asset for one enterprise.
 */
@MappedSuperclass
public abstract class AssetVersion {

	@Id
	private Integer id;

	/**
	 * The join column is not nullable, so every row names an asset that convert can dereference.
	 */
	@ManyToOne
	@JoinColumn(name="assetId", nullable=false)
	private HibAsset asset;

	@ManyToOne
	@JoinColumn(name="enterpriseId", nullable=false)
	private HibEnterprise enterprise;

	public HibAsset getAsset() {
		return asset;
	}

	public HibEnterprise getEnterprise() {
		return enterprise;
	}
}
