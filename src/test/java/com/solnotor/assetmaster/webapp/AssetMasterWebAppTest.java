/*
 * Builds one EntityManagerFactory per class from the assetmaster persistence unit and hands it to
 * both AssetMasterWebApp and PriceDatabaseManager. Before each test a fresh entity manager is
 * opened for each of them, and the DAO is bound to the web app's. After each test both are closed
 * and removed, and the enterprise is reset to ASI, so a test that switches to ACME cannot affect
 * the next one. Each test checks one DAO or PriceService query against the sample rows, first as
 * ASI and, where the enterprise matters, again as ACME, and includes the DataNotFoundException
 * cases.
 */
package com.solnotor.assetmaster.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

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
import com.solnotor.assetmaster.price.entity.DatedPrice;
import com.solnotor.data.DataNotFoundException;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * What AssetMasterService, AssetMasterServiceDao and PriceService do on the sample data of import.sql,
 * joined as AssetMasterExample joins them.
 */
public class AssetMasterWebAppTest {

	/**
	 * Static, so the single factory made in createFactory serves every test until closeFactory.
	 */
	private static EntityManagerFactory emf;
	/**
	 * Rebuilt for each test and bound to that test's entity manager.
	 */
	private AssetMasterServiceDao dao;

	@BeforeClass
	public static void createFactory() {
		// Unlike AssetMasterExample, no system properties are passed, so the persistence unit's
		// own settings apply.
		emf = Persistence.createEntityManagerFactory("assetmaster");
		AssetMasterWebApp.setEntityManagerFactory(emf);
		PriceDatabaseManager.setEntityManagerFactory(emf);
	}

	@AfterClass
	public static void closeFactory() {
		// Closed through AssetMasterWebApp alone, although PriceDatabaseManager was given the same
		// factory.
		AssetMasterWebApp.closeEntityManagerFactory();
	}

	@Before
	public void createEntityManagers() {
		dao = new AssetMasterServiceDao();
		// The DAO receives the manager created here, while the price manager is only registered
		// with PriceDatabaseManager, where the price tests read it back.
		dao.setCurrentEntityManager(AssetMasterWebApp.createEntityManager());
		PriceDatabaseManager.createEntityManager();
	}

	@After
	public void closeEntityManagers() {
		// Closed first and then removed, in the same order as the finally block of
		// AssetMasterExample.
		AssetMasterWebApp.getEntityManager().close();
		PriceDatabaseManager.getEntityManager().close();
		AssetMasterWebApp.removeEntityManager();
		PriceDatabaseManager.removeEntityManager();
		// The enterprise id is set through a static call on BaseDao, so a test that switches to
		// ACME would leave every later test running as ACME without this reset.
		BaseDao.setEnterpriseId("ASI");
	}

	/**
	 * Passes only when call throws DataNotFoundException. A normal return reaches fail, and any
	 * other exception propagates and fails the test.
	 */
	private static void assertNotFound(Runnable call) {
		try {
			call.run();
			fail("expected DataNotFoundException");
		} catch (DataNotFoundException expected) {
		}
	}

	@Test
	public void assetByPublicIdAndType() {
		// The id type comes first, then the public id.
		Asset asset = dao.getAssetByPublicIdAndType("ticker", "AAPL");
		assertEquals(Long.valueOf(1), asset.getId());
		assertEquals("Stock", asset.getType());
		assertEquals("Apple Inc", asset.getLongName());
		assertNotFound(() -> dao.getAssetByPublicIdAndType("ticker", "NONE"));
	}

	@Test
	public void assetsById() {
		// Results follow the order of the requested ids: asking for 4, 1, 2 returns asset 4, then
		// 1, then the fund with id 2.
		List<Asset> assets = dao.getAssetsById(Arrays.asList(4L, 1L, 2L));
		assertEquals(Long.valueOf(4), assets.get(0).getId());
		assertEquals(Long.valueOf(1), assets.get(1).getId());
		assertEquals("Vanguard 500 Index Fund", assets.get(2).getLongName());
		assertEquals("Stock", dao.getAssetMapById(Arrays.asList(1L, 2L)).get(1L).getType());
		assertEquals(2, dao.getAssetMapById(Arrays.asList(1L, 2L), Asset.class).size());
		// With Asset.class both ids are mapped, but with PrivateAsset.class and no match the
		// result is null, not an empty map.
		assertNull(dao.getAssetMapById(Arrays.asList(1L), PrivateAsset.class));
		// Ids with no rows at all throw instead of returning an empty list.
		assertNotFound(() -> dao.getAssetsById(Arrays.asList(98L, 99L)));
	}

	@Test
	public void searchByLongName() {
		// the Index asset is left out, and the two funds of one name give one asset
		List<Asset> assets = dao.getAssetByLongName("Vanguard");
		assertEquals(1, assets.size());
		assertEquals("MutualFund", assets.get(0).getType());
		// A name with no match returns an empty list, unlike the id lookups, which throw.
		assertTrue(dao.getAssetByLongName("Nothing").isEmpty());
	}

	@Test
	public void assetTypesAndSearchInfo() {
		// Compared as sets, so the order of the returned types does not matter.
		assertEquals(new HashSet<String>(Arrays.asList("Stock", "MutualFund", "Index", "GENERIC")),
				new HashSet<String>(dao.getAssetTypes()));
		// Filtered by type, so only the one Stock asset comes back, with its public ids keyed by
		// type name.
		List<AssetInfo> infos = dao.getAssetsInfo(Collections.singleton("Stock"));
		assertEquals(1, infos.size());
		assertEquals(Long.valueOf(1), infos.get(0).getId());
		assertEquals("Stock", infos.get(0).getType());
		assertEquals("Apple Inc", infos.get(0).getLongName());
		assertEquals("AAPL", infos.get(0).getPublicIds().get("ticker"));
		assertEquals("037833100", infos.get(0).getPublicIds().get("cusip"));
		// the search runs for ASI, so ACME's ticker of the Index is left out
		assertNull(dao.getAssetsInfo(Collections.singleton("Index")).get(0).getPublicIds().get("ticker"));
	}

	@Test
	public void collectiblesAndDiversifications() {
		List<Long> ids = Arrays.asList(1L, 2L, 4L);
		Map<Long, Boolean> collectibles = dao.getAssetCollectibles(ids);
		assertEquals(Boolean.FALSE, collectibles.get(1L));
		// Asset 4 is kept as a key with a null value rather than dropped, and containsKey is what
		// tells the two cases apart.
		assertTrue(collectibles.containsKey(4L));
		assertNull(collectibles.get(4L));
		assertEquals("Single Stock", dao.getAssetDiversifications(ids).get(1L));

		// After switching to ACME, asset 1 changes from Single Stock to Concentrated, so the
		// diversification depends on the enterprise.
		BaseDao.setEnterpriseId("ACME");
		Map<Long, String> diversifications = dao.getAssetDiversifications(ids);
		assertEquals("Concentrated", diversifications.get(1L));
		assertEquals("Diversified", diversifications.get(2L));
		assertNull(diversifications.get(4L));
		// As ACME, asking for 4 alone throws, while as ASI the same id came back with a null value
		// alongside 1 and 2.
		assertNotFound(() -> dao.getAssetCollectibles(Arrays.asList(4L)));
	}

	@Test
	public void distributions() {
		List<AssetDistribution> distributions = dao.getAssetDistributionByIds(Arrays.asList(2L));
		assertEquals(1, distributions.size());
		assertEquals(Long.valueOf(2), distributions.get(0).getAssetId());
		assertEquals(0.0131, distributions.get(0).getRate(), 1e-9);
	}

	@Test
	public void factorExposuresOfTheEnterprisesStyleScheme() {
		// As ASI, asset 2 has two exposures; as ACME it has only one, Market at 0.98, so the set
		// of factors depends on the enterprise.
		assertEquals(2, dao.getAssetFactorExposures(Arrays.asList(2L)).size());

		BaseDao.setEnterpriseId("ACME");
		List<AssetFactorExposure> exposures = dao.getAssetFactorExposures(Arrays.asList(2L));
		assertEquals(1, exposures.size());
		assertEquals("Market", exposures.get(0).getFactor());
		assertEquals(0.98, exposures.get(0).getExposure(), 1e-9);
	}

	@Test
	public void suitability() {
		AssetSuitability suitability = dao.getAssetSuitabilityDate(Arrays.asList(2L)).get(0);
		assertEquals(Long.valueOf(2), suitability.getAssetId());
		assertEquals("Moderate", suitability.getSuitability());
	}

	@Test
	public void enterpriseAssets() {
		// As ASI there is no enterprise asset for 1, which gives null rather than an exception; a
		// blank Enterprise object is passed in both calls.
		assertNull(dao.getEnterpriseAsset(1L, new Enterprise()));

		BaseDao.setEnterpriseId("ACME");
		PrivateAsset asset = dao.getEnterpriseAsset(1L, new Enterprise());
		// ACME's private asset carries its own id and its own name, Apple Computer, instead of the
		// public asset's Apple Inc.
		assertEquals("ACME-AAPL", asset.getEnterpriseAssetId());
		assertEquals("Apple Computer", asset.getLongName());
		assertEquals(2, dao.getEnterpriseAssets(Arrays.asList("ACME-AAPL", "ACME-500")).size());
		assertEquals(Long.valueOf(2), dao.getMappedAsset("ACME-500").getId());
		// getMappedAsset returns null for an unknown id, but getEnterpriseAssets throws when any
		// id in the list is unknown, even if another id is known.
		assertNull(dao.getMappedAsset("ACME-NONE"));
		assertNotFound(() -> dao.getEnterpriseAssets(Arrays.asList("ACME-AAPL", "ACME-NONE")));
	}

	/**
	 * Keys the returns by asset id, so the assertions do not depend on result order; if an id
	 * appears twice, the last value wins.
	 */
	private static Map<Long, Double> byAsset(List<ExpectedReturn> returns) {
		Map<Long, Double> map = new HashMap<Long, Double>();
		for (ExpectedReturn er : returns) {
			map.put(er.getAssetId(), er.getExpectedReturn());
		}
		return map;
	}

	@Test
	public void expectedReturnsOfTheEnterprisesModel() {
		Map<Long, Double> returns = byAsset(dao.getExpectedReturns(Arrays.asList(1L, 2L)));
		assertEquals(0.08, returns.get(1L), 1e-9);
		assertEquals(0.065, returns.get(2L), 1e-9);

		// Only asset 1's expected return differs between ASI and ACME (0.08 against 0.075), while
		// asset 2 stays at 0.065.
		BaseDao.setEnterpriseId("ACME");
		returns = byAsset(dao.getExpectedReturns(Arrays.asList(1L, 2L)));
		assertEquals(0.075, returns.get(1L), 1e-9);
		assertEquals(0.065, returns.get(2L), 1e-9);
		// Asset 4 has no expected return, so the call throws instead of returning an empty list.
		assertNotFound(() -> dao.getExpectedReturns(Arrays.asList(4L)));
	}

	@Test
	public void fundProviders() {
		assertEquals("Vanguard", dao.getFundProviderById("VANG").getName());
		HashSet<String> ids = new HashSet<String>();
		for (FundProvider provider : dao.getFundProviders()) {
			ids.add(provider.getProviderId());
		}
		assertEquals(new HashSet<String>(Arrays.asList("VANG", "FID")), ids);
		// An unknown provider id throws instead of returning null.
		assertNotFound(() -> dao.getFundProviderById("NONE"));
	}

	@Test
	public void fundRatingMap() {
		List<FundRatingMap> ratings = dao.getFundRatingMap();
		assertEquals(2, ratings.size());
		// Relies on the order of the returned ratings, with A first at 1.0.
		assertEquals("A", ratings.get(0).getRating());
		assertEquals(1.0, ratings.get(0).getValue(), 1e-9);
	}

	@Test
	public void genericAssetsOfALiquidityClass() {
		List<Asset> assets = dao.getGenericAssetsByLiquidityClass("Cash");
		assertEquals(1, assets.size());
		assertEquals(Long.valueOf(15601), assets.get(0).getId());
		// A liquidity class with no generic asset throws instead of returning an empty list.
		assertNotFound(() -> dao.getGenericAssetsByLiquidityClass("Weekly"));
	}

	@Test
	public void styleSchemeVersionsOfPrincipalStyles() {
		HashSet<String> names = new HashSet<String>();
		for (StyleSchemeVersion version : dao.getStyleSchemeVersionByAssetPrincipalStyles(
				Arrays.asList(new PrincipalAssetStyle(10, 1), new PrincipalAssetStyle(11, 1)))) {
			names.add(version.getName());
		}
		assertEquals(new HashSet<String>(Arrays.asList("Large Growth", "Large Value")), names);
		// An empty list of styles gives an empty result rather than an exception.
		assertTrue(dao.getStyleSchemeVersionByAssetPrincipalStyles(
				Collections.<PrincipalAssetStyle>emptyList()).isEmpty());
	}

	@Test
	public void enterpriseSettingsWithDefaults() {
		assertEquals("FF3", dao.getEnterpriseParameters().get("calc_style_scheme"));

		BaseDao.setEnterpriseId("ACME");
		Map<String, String> settings = dao.getEnterpriseParameters();
		// ACME's own calc_style_scheme, CAPM, replaces ASI's FF3, and return_model is added, for
		// two settings in all.
		assertEquals(2, settings.size());
		assertEquals("CAPM", settings.get("calc_style_scheme"));
		assertEquals("CMA2026", settings.get("return_model"));
	}

	@Test
	public void latestPrices() {
		PriceService prices = PriceService.createPriceService();
		// getPrice and getPrices accept either int or long ids and key the result by the same
		// type. Asset 4 has no price, so getPrice returns null and getPrices leaves it out of the
		// map.
		assertEquals(190.5, prices.getPrice(1), 1e-9);
		assertEquals(512.3, prices.getPrice(2L), 1e-9);
		assertNull(prices.getPrice(4));
		assertNull(prices.getPrice(4L));
		assertEquals(Collections.singletonMap(1, 190.5), prices.getPrices(Arrays.asList(1, 4)));
		assertEquals(Collections.singletonMap(2L, 512.3), prices.getPrices(Arrays.asList(2L, 4L)));

		// This variant fills in 1.0 for a missing price in both getPrice and getPrices.
		PriceService withDollar = PriceService.createPriceServiceWithDefaultDollar();
		assertEquals(1.0, withDollar.getPrice(4), 1e-9);
		assertEquals(1.0, withDollar.getPrice(4L), 1e-9);
		assertEquals(1.0, withDollar.getPrices(Arrays.asList(1, 4)).get(4), 1e-9);
		assertEquals(1.0, withDollar.getPrices(Arrays.asList(2L, 4L)).get(4L), 1e-9);
	}

	@Test
	public void latestPriceDate() {
		// The latest price date is compared as a date only, while the newest cash row below also
		// keeps its pricing time of 16:00.
		assertEquals("2026-12-02", new SimpleDateFormat("yyyy-MM-dd").format(
				PriceService.createPriceService().getLatestDateOfPrices(PriceDatabaseManager.getEntityManager())));
		// Sorts asset 15601's rows newest first by dateField and keeps one, so getSingleResult
		// sees exactly one row.
		DatedPrice cash = PriceDatabaseManager.getEntityManager().createQuery(
				"from DatedPrice as p where p.id.id = 15601 order by p.id.dateField desc", DatedPrice.class)
				.setMaxResults(1).getSingleResult();
		assertEquals("2026-12-02 16:00", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(cash.getPricingDateField()));
	}
}
