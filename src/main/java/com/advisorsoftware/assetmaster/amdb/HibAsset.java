/*
 * Maps an asset row and its sets of per-enterprise version rows, and builds from them the domain
 * Asset or the search AssetInfo for one enterprise. Each version set is narrowed by
 * Utils.selectRowWithEnterpriseOverrides, which returns the requested enterprise's row, else the
 * default enterprise's row, else null. convert needs a table version but allows the name to be
 * missing. createSearchAsset picks one public id per id type the same way and then calls convert,
 * so it throws wherever convert does.
 */
package com.advisorsoftware.assetmaster.amdb;

import com.advisorsoftware.assetmaster.AssetInfo;
import com.advisorsoftware.assetmaster.domain.Asset;
import com.advisorsoftware.assetmaster.util.Utils;
import com.solnotor.data.DataNotFoundException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name="ASSET")
public class HibAsset implements IConvertible {

	@Id
	private Integer id;

	@OneToMany(mappedBy="asset")
	private Set<AssetTableVersion> tableVersions;

	@OneToMany(mappedBy="asset")
	private Set<AssetNameVersion> nameVersions;

	@OneToMany(mappedBy="asset")
	private Set<AssetPublicIdVersion> publicIdVersions;

	@OneToMany(mappedBy="asset")
	private Set<HibEnterpriseAsset> enterpriseAssets;

	public Integer getId() {
		return id;
	}

	/**
	 * @throws DataNotFoundException where neither enterprise has a table version of this asset
	 */
	public Asset convert(String enterpriseId, String defaultEnterpriseId) {
		// The table version supplies the type, so with no row for either enterprise there is
		// nothing to build, and the method throws rather than returning null.
		AssetTableVersion table = (AssetTableVersion) Utils.selectRowWithEnterpriseOverrides(
				tableVersions, enterpriseId, defaultEnterpriseId);
		if (table == null) {
			throw new DataNotFoundException("No table version of asset " + id + " for enterprise " + enterpriseId);
		}
		AssetNameVersion name = (AssetNameVersion) Utils.selectRowWithEnterpriseOverrides(
				nameVersions, enterpriseId, defaultEnterpriseId);
		// A missing name version gives a null long name instead of an error.
		return new Asset(id.longValue(), table.getType(), name == null ? null : name.getLongName());
	}

	public AssetInfo createSearchAsset(String enterpriseId, String defaultEnterpriseId) {
		// Groups the public ids by type before choosing, so the override works per type: for ACME
		// over a default of ASI, a ticker with rows for both resolves to ACME's, while a cusip
		// held only by ASI still resolves to ASI's.
		Map<String, Set<AssetPublicIdVersion>> publicIdVersionsByType = new HashMap<String, Set<AssetPublicIdVersion>>();
		for (AssetPublicIdVersion publicId : publicIdVersions) {
			if (!publicIdVersionsByType.containsKey(publicId.getType())) {
				publicIdVersionsByType.put(publicId.getType(), new HashSet<AssetPublicIdVersion>());
			}
			publicIdVersionsByType.get(publicId.getType()).add(publicId);
		}
		Map<String, String> publicIds = new HashMap<String, String>();
		for (Map.Entry<String, Set<AssetPublicIdVersion>> versions : publicIdVersionsByType.entrySet()) {
			AssetPublicIdVersion publicId = (AssetPublicIdVersion) Utils.selectRowWithEnterpriseOverrides(
					versions.getValue(), enterpriseId, defaultEnterpriseId);
			// A type whose rows belong only to other enterprises gets no entry at all, so looking
			// it up in the map gives null.
			if (publicId != null) {
				publicIds.put(versions.getKey(), publicId.getPublicId());
			}
		}
		// convert runs last, so a missing table version throws only after the public ids have been
		// gathered.
		return new AssetInfo(convert(enterpriseId, defaultEnterpriseId), publicIds);
	}
}
