/*
 * Read interface of the asset master. Most lookups take lists of asset ids and return domain
 * objects that each carry an asset id, or maps keyed by asset id. Others go by public id,
 * enterprise asset id, liquidity class or asset type.
 */
package com.advisorsoftware.assetmaster.api;

import com.advisorsoftware.assetmaster.AssetInfo;
import com.advisorsoftware.assetmaster.amdb.StyleSchemeVersion;
import com.advisorsoftware.assetmaster.domain.Asset;
import com.advisorsoftware.assetmaster.domain.AssetDistribution;
import com.advisorsoftware.assetmaster.domain.AssetFactorExposure;
import com.advisorsoftware.assetmaster.domain.AssetSuitability;
import com.advisorsoftware.assetmaster.domain.Enterprise;
import com.advisorsoftware.assetmaster.domain.ExpectedReturn;
import com.advisorsoftware.assetmaster.domain.FundProvider;
import com.advisorsoftware.assetmaster.domain.FundRatingMap;
import com.advisorsoftware.assetmaster.domain.PrincipalAssetStyle;
import com.advisorsoftware.assetmaster.domain.PrivateAsset;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The asset master: assets, their data, and the settings of the enterprise of the thread.
 */
public interface IAssetDao {

	/**
	 * The id type comes first and the id second, for example a type of ticker with its ticker
	 * symbol.
	 */
	Asset getAssetByPublicIdAndType(String type, String publicId);

	/**
	 * The map is keyed by asset id, one collectible flag each.
	 */
	Map<Long, Boolean> getAssetCollectibles(List<Long> assetIds);

	/**
	 * Each AssetDistribution carries its asset id, so results can be matched to the input ids.
	 */
	List<AssetDistribution> getAssetDistributionByIds(List<Long> assetIds);

	Map<Long, String> getAssetDiversifications(List<Long> assetIds);

	List<AssetFactorExposure> getAssetFactorExposures(List<Long> assetIds);

	/**
	 * The untyped form of the generic overload below.
	 */
	Map<Long, Asset> getAssetMapById(Collection<Long> assetIds);

	<T extends Asset> Map<Long, T> getAssetMapById(Collection<Long> assetIds, Class<T> c);

	/**
	 * Returns assets as a list; use getAssetMapById where lookup by id is needed.
	 */
	List<Asset> getAssetsById(List<Long> assetIds);

	/**
	 * Deprecated; takes the same type and public id pair as getAssetByPublicIdAndType but returns
	 * a list.
	 */
	@Deprecated
	List<Asset> getAssetsByType(String type, String publicId);

	/**
	 * Each result copies an asset and adds its public ids keyed by type.
	 */
	List<AssetInfo> getAssetsInfo(Set<String> assetTypes);

	/**
	 * Each AssetSuitability carries its asset id.
	 */
	List<AssetSuitability> getAssetSuitabilityDate(List<Long> assetIds);

	List<String> getAssetTypes();

	/**
	 * The asset id is a primitive long, so a null id cannot be passed.
	 */
	PrivateAsset getEnterpriseAsset(long assetId, Enterprise enterprise);

	/**
	 * Takes enterprise-side ids and returns PrivateAssets, each holding both the shared asset and
	 * the enterprise asset id.
	 */
	List<PrivateAsset> getEnterpriseAssets(List<String> privateIds);

	List<ExpectedReturn> getExpectedReturns(List<Long> assetIds);

	FundProvider getFundProviderById(String providerId);

	List<FundProvider> getFundProviders();

	List<FundRatingMap> getFundRatingMap();

	/**
	 * Filters on the liquidity class that ASSET_TABLE_VERSION rows store.
	 */
	List<Asset> getGenericAssetsByLiquidityClass(String liquidity);

	Asset getMappedAsset(String enterpriseAssetId);

	/**
	 * Resolves pairs of style id and scheme id to their style scheme rows.
	 */
	Collection<StyleSchemeVersion> getStyleSchemeVersionByAssetPrincipalStyles(
			Collection<PrincipalAssetStyle> principalStyles);
}
