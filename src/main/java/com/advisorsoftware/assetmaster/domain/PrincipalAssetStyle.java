/*
 * Pairs a style id with its style scheme id; IAssetDao resolves collections of these to
 * StyleSchemeVersion rows.
 */
package com.advisorsoftware.assetmaster.domain;

public class PrincipalAssetStyle {
	private Integer styleId;
	private Integer styleSchemeId;

	public PrincipalAssetStyle(Integer styleId, Integer styleSchemeId) {
		this.styleId = styleId;
		this.styleSchemeId = styleSchemeId;
	}

	public Integer getStyleId() {
		return styleId;
	}

	public Integer getStyleSchemeId() {
		return styleSchemeId;
	}
}
