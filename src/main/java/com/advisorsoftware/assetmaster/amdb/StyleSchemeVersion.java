/*
 * Row naming one numbered style within a scheme. IAssetDao returns these for principal asset
 * styles, and callers read their name.
 */
package com.advisorsoftware.assetmaster.amdb;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A style of a style scheme.
 */
@Entity
@Table(name="STYLE_SCHEME_VERSION")
public class StyleSchemeVersion {

	@Id
	private Integer id;

	/**
	 * The style number within the scheme, separate from the row's own id key.
	 */
	private Integer style;

	@ManyToOne
	@JoinColumn(name="schemeId", nullable=false)
	private StyleScheme scheme;

	private String name;

	public String getName() {
		return name;
	}
}
