/*
 * Maps an enterprise's own id for an asset to the shared asset, keyed by that id together with the
 * enterprise id. convert resolves the linked asset for the given enterprises and wraps it as a
 * PrivateAsset that carries the enterprise's id.
 */
package com.advisorsoftware.assetmaster.amdb;

import com.advisorsoftware.assetmaster.domain.PrivateAsset;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * An enterprise's own id for an asset.
 */
@Entity
@Table(name="ENTERPRISE_ASSET")
public class HibEnterpriseAsset implements IConvertible {

	/**
	 * Composite key, so equals and hashCode must use both columns; both methods dereference the
	 * fields directly, so a key needs both set before it is compared or hashed.
	 */
	@Embeddable
	public static class Key implements Serializable {
		private static final long serialVersionUID = 1L;

		@Column(name="enterpriseAssetId")
		private String _enterpriseAssetId;

		@Column(name="enterpriseId")
		private String enterpriseId;

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof Key)) return false;
			Key other = (Key) o;
			return _enterpriseAssetId.equals(other._enterpriseAssetId) && enterpriseId.equals(other.enterpriseId);
		}

		@Override
		public int hashCode() {
			// Example: ids "A" and "E" give 65 * 31 + 69 = 2084.
			return _enterpriseAssetId.hashCode() * 31 + enterpriseId.hashCode();
		}
	}

	@EmbeddedId
	private Key id;

	/**
	 * Maps the same column as the key field, read-only, so convert can read it without the key;
	 * only the key writes the column.
	 */
	@Column(name="enterpriseAssetId", insertable=false, updatable=false)
	private String enterpriseAssetId;

	/**
	 * Read-only for the same reason: the enterpriseId column is written through the key.
	 */
	@ManyToOne
	@JoinColumn(name="enterpriseId", insertable=false, updatable=false)
	private HibEnterprise enterprise;

	@ManyToOne
	@JoinColumn(name="assetId", nullable=false)
	private HibAsset asset;

	/**
	 * Converts the linked asset with the same enterprise ids, then copies its id, type and long
	 * name into a PrivateAsset with this row's enterprise asset id.
	 */
	public PrivateAsset convert(String enterpriseId, String defaultEnterpriseId) {
		return new PrivateAsset(asset.convert(enterpriseId, defaultEnterpriseId), enterpriseAssetId);
	}
}
