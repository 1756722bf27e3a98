/*
 * Reads asset master data through JPA and native Hibernate Criteria and turns the persistent
 * version rows into domain objects for the enterprise id held by the base class. Most lookups
 * query by asset ids and then either convert every row, or group the rows by asset id and let
 * Utils.selectRowWithEnterpriseOverrides pick one row per asset from the current and default
 * enterprise ids. Multi-id asset and suitability lookups split the ids into chunks bounded by
 * max_number_of_parameters_in_query and concatenate the per-chunk results. Missing data usually
 * raises DataNotFoundException, but some methods return null, an empty collection or a null map
 * value instead.
 */
package com.solnotor.assetmaster.webapp;

import com.advisorsoftware.assetmaster.AssetInfo;
import com.advisorsoftware.assetmaster.amdb.AssetClassificationVersion;
import com.advisorsoftware.assetmaster.amdb.AssetDistributionVersion;
import com.advisorsoftware.assetmaster.amdb.AssetFactorExposureVersion;
import com.advisorsoftware.assetmaster.amdb.AssetSuitabilityVersion;
import com.advisorsoftware.assetmaster.amdb.ExpectedReturnVersion;
import com.advisorsoftware.assetmaster.amdb.FundRatingMapVersion;
import com.advisorsoftware.assetmaster.amdb.HibAsset;
import com.advisorsoftware.assetmaster.amdb.HibEnterpriseAsset;
import com.advisorsoftware.assetmaster.amdb.HibFundProvider;
import com.advisorsoftware.assetmaster.amdb.IConvertible;
import com.advisorsoftware.assetmaster.amdb.StyleSchemeVersion;
import com.advisorsoftware.assetmaster.api.IAssetDao;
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
import com.advisorsoftware.assetmaster.util.Utils;
import com.solnotor.data.DataNotFoundException;
import com.solnotor.data.DataNotUniqueException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.NoResultException;
import javax.persistence.Query;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.Session;
import org.hibernate.criterion.LogicalExpression;
import org.hibernate.criterion.Restrictions;
import org.hibernate.ejb.HibernateEntityManager;

/**
 * Hibernate-backed implementation of the IAssetDao interface.
 */
public class AssetMasterService extends BaseDao implements IAssetDao {
	
    /**
     * Used both as the JPA hint "org.hibernate.cacheable" and as the argument to
     * Criteria.setCacheable, so this one flag switches query-result caching for the queries in
     * this class.
     */
    private static final boolean CACHEABLE = true;
   
    private static Log log = LogFactory.getLog(AssetMasterService.class);

    /**
     * These three public id types are the ones getAssetsInfo requires; an asset with none of them
     * is left out of that result.
     */
    private static final String ASSET_ID_SYSTEM_ASI_ID = "asi_id";
    private static final String ASSET_ID_SYSTEM_TICKER = "ticker";
    private static final String ASSET_ID_SYSTEM_CUSIP = "cusip";
    /**
     * Table-version type that getGenericAssetsByLiquidityClass filters on.
     */
    private static final String ASSET_TYPE_GENERIC = "GENERIC";
    private static final int DEFAULT_BATCH_SIZE_FOR_LUCENE = 50000;

    /**
     * Joins from the public-id version rows to their asset. Exactly one matching asset is
     * required: both zero and several matches raise the same DataNotFoundException, so a caller
     * cannot tell a missing id from an ambiguous one.
     */
    @SuppressWarnings("unchecked")
    public Asset getAssetByPublicIdAndType(String type, String publicId) {
        List<HibAsset> list = getCurrentEntityManager()
            .createQuery("select x.asset from AssetPublicIdVersion x where x.type = ?1 and x.publicId = ?2")
            .setParameter(1, type)
            .setParameter(2, publicId)
            .setHint("org.hibernate.cacheable", CACHEABLE)
            .getResultList();

        if (list.size() != 1) {
            throw new DataNotFoundException("DATA ERROR! Did not find Unique Asset for publicid/type: " + publicId + "/" + type);
        }

        return list.get(0).convert(getEnterpriseId(), getDefaultEnterprise());
    }
  
    /**
     * Returns one entry per distinct requested id, holding the collectible flag of the
     * classification row chosen with enterprise overrides, or null when that asset has no
     * classification row. If no requested id has any classification row, getAssetClassifications
     * throws instead of returning a map of nulls.
     */
    public Map<Long, Boolean> getAssetCollectibles(List<Long> assetIds) {
        log.debug("getAssetCollectibles()- start");
        if (assetIds.isEmpty())
            return Collections.emptyMap();
    
        List<AssetClassificationVersion> classifications = getAssetClassifications(assetIds);
        // Keyed by Integer to match classification.getAsset().getId(); intValue keeps only the low
        // 32 bits, so ids must fit in an int for lookups to line up.
        Map<Integer, List<AssetClassificationVersion>> cMap = new HashMap<Integer, List<AssetClassificationVersion>>();
        // Seeding an empty list per requested id lets the next loop append without a null check
        // and lets an asset with no rows show up as an empty list below.
        for (Long assetId : assetIds) {
            cMap.put(assetId.intValue(), new ArrayList<AssetClassificationVersion>());
        }
        for (AssetClassificationVersion classification: classifications) {
            List<AssetClassificationVersion> list = cMap.get(classification.getAsset().getId());
            list.add(classification);
        }

        Map<Long, Boolean> collectibleMap = new HashMap<Long, Boolean>();

        for (Long assetId : assetIds) {
            List<AssetClassificationVersion> list = cMap.get(assetId.intValue());
            // An asset with rows gets the override-selected row; one without rows still gets its
            // key, mapped explicitly to null.
            if (list.size() > 0) {
                AssetClassificationVersion classification = (AssetClassificationVersion) Utils
                    .selectRowWithEnterpriseOverrides(list, getEnterpriseId(), getDefaultEnterprise());
                collectibleMap.put(assetId, classification.getCollectible());
            } else {
                collectibleMap.put(assetId, null);
            }
        }
        log.debug("getAssetCollectibles()- end");
        return collectibleMap;
    }

    /**
     * Sends every id in one IN clause, without chunking, and converts every matching row, so an
     * asset with several distribution rows contributes several entries and no enterprise override
     * selection is applied. Finding nothing is not an error here: a warning is logged and an empty
     * list comes back.
     */
    public List<AssetDistribution> getAssetDistributionByIds(List<Long> assetIds) { 
        log.debug("getAssetDistributionByIds()- start");
        if (assetIds.isEmpty())
            return Collections.emptyList();

        List<AssetDistribution> resultList = new ArrayList<AssetDistribution>(assetIds.size());

        // The native Session is reached by casting the entity manager, so this requires the
        // Hibernate JPA provider; any other provider would fail the cast with ClassCastException.
        Session session = ((HibernateEntityManager)getCurrentEntityManager()).getSession();
        Criteria criteria = session.createCriteria(AssetDistributionVersion.class)
                           .setCacheable(CACHEABLE)
                           .add( Restrictions.in("asset.id", convertToIntList(assetIds)));

        @SuppressWarnings("unchecked")
        List<AssetDistributionVersion> list = criteria.list();

        if (list == null || list.size() < 1) {
            log.warn("Did not find Asset Distributions for assetIds: " + assetIds);
        }
      
        List<AssetDistribution> domainObjects = convertToDomainObjects(list);

        Map<Long, Collection<AssetDistribution>> toCache = new HashMap<Long, Collection<AssetDistribution>>();
        for (AssetDistribution ad : domainObjects) {
            resultList.add(ad);

            Long assetId = ad.getAssetId();
            Collection<AssetDistribution> distributions = toCache.get(assetId);
            if (distributions == null) {
                distributions = new ArrayList<AssetDistribution>();
                toCache.put(assetId, distributions);
            }
            distributions.add(ad);
        }
       
        log.debug("getAssetDistributionByIds()- end");
        return resultList;
    }

    /**
     * Same grouping and selection as getAssetCollectibles, reading the diversification value
     * instead: null for an id without classification rows, and an exception when no id has any.
     */
    public Map<Long, String> getAssetDiversifications(List<Long> assetIds) {
        log.debug("getAssetDiversifications()- start");
        if (assetIds.isEmpty()) {
            return Collections.emptyMap();
        }

        List<AssetClassificationVersion> classifications = getAssetClassifications(assetIds);
        Map<Integer, List<AssetClassificationVersion>> cMap = new HashMap<Integer, List<AssetClassificationVersion>>();
        for (Long assetId : assetIds) {
            cMap.put(assetId.intValue(),
                    new ArrayList<AssetClassificationVersion>());
        }
        for (AssetClassificationVersion classification : classifications) {
            List<AssetClassificationVersion> list = cMap.get(classification.getAsset()
                    .getId());
            list.add(classification);
        }

        Map<Long, String> diversificationMap = new HashMap<Long, String>();

        for (Long assetId : assetIds) {
            List<AssetClassificationVersion> list = cMap.get(assetId.intValue());
            if (list.size() > 0) {
                AssetClassificationVersion classification = (AssetClassificationVersion) Utils
                        .selectRowWithEnterpriseOverrides(list,
                                getEnterpriseId(), getDefaultEnterprise());
                diversificationMap.put(assetId, classification.getDiversification());
            } else {
                diversificationMap.put(assetId, null);
            }
        }
        log.debug("getAssetDiversifications()- end");
        return diversificationMap;
    }

    /**
     * Only exposure rows whose model equals getCalcStyleSchemeName() are returned, so rows for
     * other models are ignored. All ids go into one IN clause, every matching row is converted
     * without override selection, and no match simply yields an empty list.
     */
    public List<AssetFactorExposure> getAssetFactorExposures(List<Long> assetIds) {
        log.debug("getFactorExposuresByAssetId()- start");
        if (assetIds.isEmpty()) {
            return Collections.emptyList();
        }

        List<AssetFactorExposure> resultList = new ArrayList<AssetFactorExposure>(assetIds.size());

        Session session = ((HibernateEntityManager)getCurrentEntityManager()).getSession();
        String modelId = getCalcStyleSchemeName();
        Criteria criteria = session.createCriteria(AssetFactorExposureVersion.class)
                           .setCacheable(CACHEABLE)
                           .add( Restrictions.in("asset.id", convertToIntList(assetIds)))
                           .add( Restrictions.eq("model", modelId));

        @SuppressWarnings("unchecked")
        List<AssetFactorExposureVersion> list = criteria.list();

        List<AssetFactorExposure> domainObjects = convertToDomainObjects(list);

        Map<Long, Collection<AssetFactorExposure>> toCache = new HashMap<Long, Collection<AssetFactorExposure>>();
        for (AssetFactorExposure afe : domainObjects) {
            resultList.add(afe);

            Long assetId = afe.getAssetId();
            Collection<AssetFactorExposure> exposures = toCache.get(assetId);
            if (exposures == null) {
                exposures = new ArrayList<AssetFactorExposure>();
                toCache.put(assetId, exposures);
            }
            exposures.add(afe);
        }
        
        return resultList;
    }

    /**
     * Loads the assets chunk by chunk through getDatabaseAssets, then converts them with
     * convertToAssetDomain, which drops any asset whose conversion throws DataNotFoundException.
     * The map can therefore hold fewer entries than there are ids, while a chunk with no stored
     * assets at all makes the whole call throw.
     */
    public Map<Long, Asset> getAssetMapById(Collection<Long> assetIds) {
        log.debug("getAssetMapById()- start");
        if (assetIds.isEmpty()) {
            log.debug("getAssetMapById()- Empty collection of assetIds");
            return Collections.emptyMap(); 
        }

        Map<Long, Asset> resultMap = new HashMap<Long, Asset>();

        List<HibAsset> list = getDatabaseAssets(assetIds);
        List<Asset> assets = convertToAssetDomain(list);
        for (Asset a : assets) {
            Long assetId = a.getId();
            resultMap.put(assetId, a); 
        }
        
        log.debug("getAssetMapById()- end");
        return resultMap;
    }


    /**
     * Unlike the untyped overload, conversion failures propagate here. The cast to T is unchecked,
     * so the exact-class test is what guards the result: a subclass of c does not match, and the
     * first mismatch logs and makes the method return null rather than a partial map.
     */
    @SuppressWarnings("unchecked")
    public <T extends Asset> Map<Long, T> getAssetMapById(Collection<Long> assetIds, Class<T> c) {
        log.debug("getAssetMapById()- start");
        if (assetIds.isEmpty()) {
            log.debug("getAssetMapById()- Empty collection of assetIds");
            return Collections.emptyMap();
        }

        Map<Long, T> resultMap = new HashMap<Long, T>();

        List<HibAsset> list = getDatabaseAssets(assetIds);
        for (HibAsset v : list) {
            T o = (T) v.convert(getEnterpriseId(), getDefaultEnterprise());
            if (!o.getClass().equals(c)) {
                log.error("getAssetById() - Incorrect Class type: " + c);
                log.error("Asset: " + o.getId() + " is of type " + o.getClass());
                return null;
            }

            Long id = o.getId();
            resultMap.put(id, o); 
        }

        log.debug("getAssetMapById()- end");
        return resultMap;
    }

    /**
     * The HashSet removes duplicate ids before querying; the original list, with its order and
     * duplicates, is handed with the map to sortResults to build the returned list.
     */
    public List<Asset> getAssetsById(List<Long> assetIds) {
        log.debug("getAssetsById()- start");
        List<Asset> resultList = sortResults(assetIds, getAssetMapById(new HashSet<Long>(assetIds)));
        log.debug("getAssetsById()- end");
        return resultList;
    }
  
    /**
     * Wraps the single-asset lookup in a fixed-size one-element list, so it throws exactly when
     * getAssetByPublicIdAndType does.
     */
    @Deprecated
    public List<Asset> getAssetsByType(String type, String publicId) {
        return Arrays.asList(getAssetByPublicIdAndType(type, publicId));
    }

    /**
     * Before querying, this sets the base-class enterprise id to the default enterprise and the
     * as-of date to now, and does not restore either afterwards, so code running later on the same
     * context sees these values.
     */
    public List<AssetInfo> getAssetsInfo(Set<String> assetTypes) {
        if (log.isDebugEnabled()) {
            log.debug("getAssetsInfo(): begin");
            log.debug("asset types: " + assetTypes);
        }
    
        setEnterpriseId(getDefaultEnterprise());
        setAsOfDate(new Date());

        List<String> publicIdTypes =  Arrays.asList(ASSET_ID_SYSTEM_TICKER, ASSET_ID_SYSTEM_CUSIP, ASSET_ID_SYSTEM_ASI_ID);

        Session session = ((HibernateEntityManager) getCurrentEntityManager()).getSession();

        // Both aliases are inner joins, so an asset is kept only if it has a table version whose
        // type is in assetTypes and a public id of one of the three listed types. Each matching
        // pair yields a joined row, and DISTINCT_ROOT_ENTITY collapses them back to one HibAsset
        // each; name versions are fetched in the same query.
        Criteria criteria = session.createCriteria(HibAsset.class)
          .setCacheable(CACHEABLE)
          .createAlias("tableVersions", "tableVersions")
		     .add(Restrictions.in("tableVersions.type", assetTypes))
          .createAlias("publicIdVersions", "publicIdVersions")
          .add(Restrictions.in("publicIdVersions.type", publicIdTypes))
          .setFetchMode("nameVersions", FetchMode.JOIN)
          .setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
                            
        @SuppressWarnings("unchecked")
        List<HibAsset> list = criteria.list();
        if (log.isDebugEnabled()) {
            log.debug("getAssetsInfo(): Query executed");
        }

        if (list == null || list.size() < 1) {
		      log.warn("Did not find any Assets");
		  } else {
		      log.debug("getAssetsInfo(): Query returned " + list.size() + " assets.");
		  }

        List<AssetInfo> resultList = new ArrayList<AssetInfo>();
        for (HibAsset hibasset : list) {
            AssetInfo assetInfo = hibasset.createSearchAsset(getEnterpriseId(), getDefaultEnterprise());
            resultList.add(assetInfo);
        }
        
        // Clearing detaches every entity in the session, not only these assets, so it runs after
        // createSearchAsset has built each AssetInfo, while the entities are still attached.
        session.clear();
        
        if (log.isDebugEnabled()) {
            log.debug("getAssetsInfo(): end. ");
        }
        return resultList;
    }
 
    /**
     * Queries suitability rows chunk by chunk and converts all of them, with no enterprise
     * override selection and no exception when nothing is found. An empty id list never enters the
     * loop and returns an empty list.
     */
    public List<AssetSuitability> getAssetSuitabilityDate(List<Long> assetIds) {
        log.debug("getAssetSuitabilityDate(): start");

        List<AssetSuitability> resultList = new ArrayList<AssetSuitability>(assetIds.size());
        List<AssetSuitabilityVersion> suitabilities = new ArrayList<AssetSuitabilityVersion>();

        Collection<Long> ids = new ArrayList<Long>();
        // The counter is never reset, so a chunk ends each time it reaches a multiple of
        // max_number_of_parameters_in_query. With a maximum of 3 and 7 ids, the chunks hold 3, 3
        // and 1 ids. The maximum must be positive; zero would make the modulo throw
        // ArithmeticException.
        int i = 0;
        for (Iterator<Long> iter = assetIds.iterator(); iter.hasNext(); ) {
            // The do-while always takes at least one id per pass, which is safe because the outer
            // loop has already checked hasNext.
            do {
                Long assetId = iter.next();
                ids.add(assetId);
                i++;
            } while (i % max_number_of_parameters_in_query > 0 && iter.hasNext());
         
            suitabilities.addAll(queryDatabaseForAssetSuitability(ids));
        
            ids = new ArrayList<Long>();
        }

        List<AssetSuitability> domainObjects = convertToDomainObjects(suitabilities);
        for (AssetSuitability as : domainObjects) {
            resultList.add(as);
        } 
        log.debug("getAssetSuitabilityDate(): end");
        return resultList; 
    }

    /**
     * Lists each distinct type value found among the table-version rows.
     */
    @SuppressWarnings("unchecked")
    public List<String> getAssetTypes() {
        return getCurrentEntityManager().createQuery("select distinct x.type from AssetTableVersion x")
          .setHint("org.hibernate.cacheable", CACHEABLE).getResultList();
    }

    /**
     * The enterprise argument is not used; the mapping is looked up with the base-class enterprise
     * id. No mapping returns null, and more than one throws. The asset id is narrowed to int for
     * the query parameter.
     */
    public PrivateAsset getEnterpriseAsset(long assetId, Enterprise enterprise) {
        if (log.isDebugEnabled()) {
            log.debug("Ignoring enterprise and " + "using enterpriseId from threadlocal: "
                    + getEnterpriseId());
        }

        @SuppressWarnings("unchecked")
        List<HibEnterpriseAsset> list = getCurrentEntityManager()
                .createQuery("select x from HibEnterpriseAsset x "
                        + "where x.asset.id = ?1 and x.enterprise.id = ?2")
                .setParameter(1, (int) assetId)
                .setParameter(2, getEnterpriseId())
                .setHint("org.hibernate.cacheable", CACHEABLE).getResultList();

        if (list == null || list.size() == 0) {
            return null;
        }

        if (list.size() > 1) {
            throw new DataNotFoundException("DATA ERROR! Did not find unique Enterprise Asset Mapping for assetId: " + assetId
                    + " in Enterprise: " + getEnterpriseId());
        }

        HibEnterpriseAsset ea = list.get(0);
        PrivateAsset pa = ea.convert(getEnterpriseId(), getDefaultEnterprise());
        log.debug("getEnterpriseAsset() -end");
        return pa;
    }

    /**
     * All private ids go into one IN clause, and the number of rows must equal the number of ids
     * passed in. A missing mapping throws, and so does a repeated id: ["A","A"] matches one row
     * against a size of 2. Positional parameters bind by number, so ?1 is the enterprise and ?2
     * the list, whatever their order in the text.
     */
    public List<PrivateAsset> getEnterpriseAssets(List<String> privateIds) {
        if (privateIds == null || privateIds.size() == 0) {
            return Collections.emptyList(); 
        }

        @SuppressWarnings("unchecked")
        Collection<? extends IConvertible> list = getCurrentEntityManager()
            .createQuery("select x from HibEnterpriseAsset x "
                    + "where x.id._enterpriseAssetId in (?2) and x.enterprise.id = ?1")
            .setParameter(1, getEnterpriseId())
            .setParameter(2, privateIds)
            .setHint("org.hibernate.cacheable", CACHEABLE)
            .getResultList();

        if (list == null || list.size() != privateIds.size()) {
            throw new DataNotFoundException("DATA ERROR! Did not find all Enterprise Asset Mappings. EnterpriseAssetids: " + privateIds
                    + " Enterprise: " + getEnterpriseId());
        }

        List<PrivateAsset> privateAssets = convertToDomainObjects(list);
        log.debug("getEnterpriseAsset() -end");
        return privateAssets;
    }

   
    /**
     * Reads expected-return rows for the model from the enterprise configuration, groups them by
     * asset, picks one row per asset with enterprise overrides and converts the picks. It throws
     * only when no requested id has any row; an asset whose selection comes back null is left out,
     * and the results follow the order of assetIds.
     */
    public List<ExpectedReturn> getExpectedReturns(List<Long> assetIds) {
        log.debug("getExpectedReturns(): start");

        List<ExpectedReturn> resultList = new ArrayList<ExpectedReturn>(assetIds.size());
                   
        String returnModel = getReturnModelFromEnterpriseConfig(); 
        
        List<ExpectedReturnVersion> erlist = queryDatabaseForExpectedReturns(assetIds, returnModel);
        if (erlist.isEmpty()) {
            throw new DataNotFoundException("DATA ERROR! Did not find Expected Returns for ids: " + assetIds);
        }

        Map<Integer, List<ExpectedReturnVersion>> ermap = new HashMap<Integer, List<ExpectedReturnVersion>>();
        for (Long assetId : assetIds) {
            ermap.put(assetId.intValue(), new ArrayList<ExpectedReturnVersion>());
        }

        for (ExpectedReturnVersion o : erlist) {
             List<ExpectedReturnVersion> list = ermap.get(o.getAsset().getId());
             list.add(o);
        }
        // The query result list is cleared and reused for the selected rows. This is done only
        // after grouping, since the grouped lists already hold the rows. A repeated id is selected
        // again in the loop below, so [5, 5] yields two entries.
        erlist.clear();
       
       for (Long assetId : assetIds) {
           List<ExpectedReturnVersion> list = ermap.get(assetId.intValue());
           ExpectedReturnVersion er = (ExpectedReturnVersion)Utils.selectRowWithEnterpriseOverrides(
                            list, getEnterpriseId(), getDefaultEnterprise());
            if (er != null) {
                erlist.add(er);
            }
       }

       List<ExpectedReturn> ersNotInCache = convertToDomainObjects(erlist);
       for (ExpectedReturn er : ersNotInCache) {
            resultList.add(er);
       }
        
        
       log.debug("getExpectedReturns(): end");
       return resultList; 
    }

    /**
     * getSingleResult turns an empty result into NoResultException, which is mapped to
     * DataNotFoundException. A duplicate provider id raises JPA's NonUniqueResultException, which
     * is not caught here.
     */
    public FundProvider getFundProviderById(String providerId)  {
        try {
            HibFundProvider result = (HibFundProvider) getCurrentEntityManager()
                .createQuery("select x from HibFundProvider x where providerId = ?1")
                .setParameter(1, providerId)
                .setHint("org.hibernate.cacheable", CACHEABLE)
                .getSingleResult();

            return result.convert(getEnterpriseId(), getDefaultEnterprise());
        } catch (NoResultException e) {
            throw new DataNotFoundException("Did not find a Fund provider with id: " + providerId);
        }
    }

    /**
     * Loads every fund provider and treats an empty table as an error.
     */
    @SuppressWarnings("unchecked")
    public List<FundProvider> getFundProviders() {
        List<HibFundProvider> list = getCurrentEntityManager()
            .createQuery("select x from HibFundProvider x")
            .setHint("org.hibernate.cacheable", CACHEABLE)
            .getResultList();

        if (list.isEmpty())
            throw new DataNotFoundException("Did not find any Fund providers");

        return convertToDomainObjects(list);
    }
  
    /**
     * Loads every fund rating map row and treats an empty table as an error.
     */
    @SuppressWarnings("unchecked")
    public List<FundRatingMap> getFundRatingMap() {
         List<FundRatingMapVersion> list = getCurrentEntityManager()
            .createQuery("select x from FundRatingMapVersion x")
            .setHint("org.hibernate.cacheable", CACHEABLE)
            .getResultList();

        if (list.isEmpty())
            throw new DataNotFoundException("Did not find a Fund Ratings Map");

        return convertToDomainObjects(list);
    }

    /**
     * The where clause tests columns of the joined table version, so despite the outer join only
     * assets with a GENERIC version in the given liquidity class match. An empty result throws.
     */
    @SuppressWarnings("unchecked")
    public List<Asset> getGenericAssetsByLiquidityClass(String liquidity) {
        Query query = getCurrentEntityManager().createQuery(
                "select x from HibAsset x left outer join x.tableVersions as versions"
                        + " where versions.type = ?1 and versions.liquidityClass = ?2 ")
                .setParameter(1, ASSET_TYPE_GENERIC)
                .setParameter(2, liquidity)
                .setHint("org.hibernate.cacheable", CACHEABLE);

        List<HibAsset> list = query.getResultList();

        if (list.isEmpty()) {
            throw new DataNotFoundException("DATA ERROR! No Generic assets found for liquidity class: " + liquidity);
        }

        return convertToDomainObjects(list);
    }

    /**
     * A null enterprise asset id skips the query and returns null, and so does a lookup that finds
     * no asset, after a warning. More than one asset mapped to the id in the current enterprise
     * throws DataNotUniqueException.
     */
    public Asset getMappedAsset(String enterpriseAssetId) {
        log.debug("getMappedAsset()- start");
        Asset asset = null;
    
        if (enterpriseAssetId != null) {
            Session session = ((HibernateEntityManager)getCurrentEntityManager()).getSession();
            Criteria criteria = session.createCriteria(HibAsset.class)
                        .setCacheable(CACHEABLE)
                        .createAlias("enterpriseAssets", "enterpriseAssets")
                        .add( Restrictions.eq("enterpriseAssets.enterpriseAssetId", enterpriseAssetId))
                        .add( Restrictions.eq("enterpriseAssets.enterprise.enterpriseId", getEnterpriseId() ));
      
            @SuppressWarnings("unchecked")
            List<HibAsset> dbAssets = criteria.list();

            if (dbAssets.size() > 1) {
                throw new DataNotUniqueException("DATA ERROR! Multiple assets found mapped to enterprise-asset-id: " + enterpriseAssetId);
            }
            else if (dbAssets.size() == 0) {
                log.warn("No asset mapped to enterprise-asset-id: " + enterpriseAssetId);
            }
            else {
                asset = dbAssets.get(0).convert(getEnterpriseId(), getDefaultEnterprise());
            }
        }
        
        log.debug("getMappedAsset()- end");
        return asset;
    }
    
    /**
     * Null or empty input, and a query that finds nothing, both give an immutable empty set.
     * Otherwise the query's own list is returned.
     */
    public Collection<StyleSchemeVersion> getStyleSchemeVersionByAssetPrincipalStyles(
            Collection<PrincipalAssetStyle> principalStyles) {
        if(principalStyles != null && !principalStyles.isEmpty()) {
            List<StyleSchemeVersion> list = retrieveStyleSchemeVersionsByAssetPrincipalStyles(principalStyles);
            if(list == null || list.isEmpty()) {
                return Collections.emptySet();
            }
            return list;
        } else {
            return Collections.emptySet();
        }
    }

    /**
     * Folds each principal style into a left-nested OR of (style AND scheme id) terms: for styles
     * A, B and C the result is ((A or B) or C). A null expression marks the first term.
     */
    private LogicalExpression appendPrincipalStyleCriteria(
            LogicalExpression expression, PrincipalAssetStyle principalStyle) {
        LogicalExpression styleExpression = 
                  Restrictions.and(Restrictions.eq("style", principalStyle.getStyleId()),
                                   Restrictions.eq("scheme.id", principalStyle.getStyleSchemeId()));
        if(expression == null) return styleExpression;

        return Restrictions.or(expression, styleExpression);
    }

    

    /**
     * Only DataNotFoundException is swallowed, logged at debug level, so an asset that cannot be
     * converted simply disappears from the result; any other exception propagates.
     */
    private void convertAndAddToCollection(List<Asset> assets, HibAsset o) {
        try {
            Asset converted = o.convert(getEnterpriseId(), getDefaultEnterprise());
            assets.add(converted);
        } catch (DataNotFoundException dnfe) {
            // Log but ignore
            log.debug("failed on converting asset : " + o.getId(), dnfe);
        }
    }
   
    private List<Asset> convertToAssetDomain(List<HibAsset> hibAssets) {
        List<Asset> convertedAssets = new ArrayList<Asset>();
        for (HibAsset hibAsset : hibAssets) {
            convertAndAddToCollection(convertedAssets, hibAsset);
        }
        return convertedAssets;
    }

    /**
     * Throwing when no id has any classification guarantees that the collectible and
     * diversification methods never receive an empty list.
     */
    private List<AssetClassificationVersion> getAssetClassifications(List<Long> assetIds) {
        List<AssetClassificationVersion> list = queryDatabaseForAssetClassifications(assetIds);
        if (list.isEmpty()) {
            throw new DataNotFoundException("DATA ERROR! Did not find Asset Classifications for ids: " + assetIds);
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private List<AssetClassificationVersion> queryDatabaseForAssetClassifications(List<Long> assetIds) {
        Session session = ((HibernateEntityManager)getCurrentEntityManager()).getSession();
        Criteria criteria = session.createCriteria(AssetClassificationVersion.class)
                        .setCacheable(CACHEABLE)
                        .add( Restrictions.in("asset.id", convertToIntList(assetIds)));

        return criteria.list();
    }

    /**
     * Fetches names, table versions, issuers with their names and properties, and principal styles
     * in one joined SQL query. Joined rows repeat each asset once per collection element, so
     * DISTINCT_ROOT_ENTITY is needed. A chunk that matches none of its ids throws, while a partial
     * match is accepted.
     */
    @SuppressWarnings("unchecked")
    private List<HibAsset> queryDatabaseForAssets(Collection<Long> assetIds) {
        if (assetIds == null || assetIds.size() == 0) {
            log.debug("empty assetids list. returning empty list.");
            return Collections.emptyList();
        }

        Session session = ((HibernateEntityManager)getCurrentEntityManager()).getSession();
        Criteria criteria = session.createCriteria(HibAsset.class)
                        .setCacheable(CACHEABLE)
                        .add( Restrictions.in("id", convertToIntList(assetIds)))
                        .setFetchMode("nameVersions", FetchMode.JOIN)
                        .setFetchMode("tableVersions", FetchMode.JOIN)
                        .setFetchMode("tableVersions.issuer", FetchMode.JOIN)
                        .setFetchMode("tableVersions.issuer.nameVersions", FetchMode.JOIN)
                        .setFetchMode("tableVersions.issuer.propertiesVersions", FetchMode.JOIN)
                        .setFetchMode("principalStyleVersions", FetchMode.JOIN)
                        .setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);

        List<HibAsset> list = criteria.list();
        if (list.isEmpty()) {
            throw new DataNotFoundException("DATA ERROR! Did not find Assets for ids: " + assetIds);
        }
       
        return list;
    }

    /**
     * Empty input returns an empty list without querying, and a query that matches nothing also
     * returns an empty list.
     */
    @SuppressWarnings("unchecked")
    private List<AssetSuitabilityVersion> queryDatabaseForAssetSuitability(Collection<Long> assetIds) {
        log.debug("queryDatabaseForAssetSuitability(): start");
        if (assetIds == null || assetIds.size() == 0) {
            log.debug("empty assetids list. returning empty list.");
            return Collections.emptyList();
        }

        Session session = ((HibernateEntityManager) getCurrentEntityManager()).getSession();
        Criteria criteria = session.createCriteria(AssetSuitabilityVersion.class)
                          .setCacheable(CACHEABLE)
                          .add(Restrictions.in("asset.id", convertToIntList(assetIds)));
        
        List<AssetSuitabilityVersion> list = criteria.list();
        log.debug("queryDatabaseForAssetSuitability(): end");
        return list;
    }

    /**
     * Restricts to the given return model, with all ids in one IN clause; empty input is not
     * checked here.
     */
    @SuppressWarnings("unchecked")
    private List<ExpectedReturnVersion> queryDatabaseForExpectedReturns(Collection<Long> assetIds, String returnModel) {
        Session session = ((HibernateEntityManager)getCurrentEntityManager()).getSession();
        Criteria criteria = session.createCriteria(ExpectedReturnVersion.class)
                        .setCacheable(CACHEABLE)
                        .add( Restrictions.in("asset.id", convertToIntList(assetIds)))
                        .add( Restrictions.eq("model", returnModel)); 
        
        return criteria.list();
    }

    @SuppressWarnings("unchecked")
	private List<StyleSchemeVersion> retrieveStyleSchemeVersionsByAssetPrincipalStyles(
            Collection<PrincipalAssetStyle> principalStyles) {
        
        Session session = ((HibernateEntityManager) getCurrentEntityManager()).getSession();
        Criteria criteria = 
                setupStyleRetrievalFromPrincipalStyleCriteria(principalStyles, session)
                        .setCacheable(CACHEABLE);

        return criteria.list();
    }
    
    /**
     * With no principal styles the expression stays null and no restriction is added, which would
     * select every StyleSchemeVersion; the public entry point avoids this by returning early on
     * empty input.
     */
    private Criteria setupStyleRetrievalFromPrincipalStyleCriteria(
            Collection<PrincipalAssetStyle> principalStyles, Session session) {
        Criteria criteria = session.createCriteria(StyleSchemeVersion.class);
                
        LogicalExpression expression = null;
        for(PrincipalAssetStyle principalStyle: principalStyles) {
            expression = appendPrincipalStyleCriteria(expression, principalStyle); 
        }
        
        if (expression != null) { 
            criteria.add(expression);
        }
        
        criteria.setCacheable(CACHEABLE);
        return criteria;
    }
    
    /**
     * Loads a single asset by id; no match is reported as DataNotFoundException, and the asset is
     * converted for the current and default enterprise.
     */
    protected Asset getAssetFromId(Integer assetId) {
        try {
            HibAsset hibasset = (HibAsset) getCurrentEntityManager()
                    .createQuery("select x from HibAsset x where id = ?1")
                    .setParameter(1, assetId)
                    .setHint("org.hibernate.cacheable", CACHEABLE)
                    .getSingleResult();
            return hibasset.convert(getEnterpriseId(), getDefaultEnterprise());
        } catch (NoResultException e) {
            throw new DataNotFoundException("Asset not found for assetId: " + assetId);
        }
    }

    /**
     * Splits the ids into chunks with the same counter scheme as getAssetSuitabilityDate: with a
     * maximum of 2 and 5 ids, the queries take [1,2], [3,4] and [5]. Because
     * queryDatabaseForAssets throws on an empty result, one chunk without any stored asset fails
     * the whole call. Empty input runs no query and returns an empty list.
     */
    List<HibAsset> getDatabaseAssets(Collection<Long> assetIds) {
        List<HibAsset> assets = new ArrayList<HibAsset>();
           // Query the assets in batches of at most 2000 ids.
        Collection<Long> ids = new ArrayList<Long>();
        int i = 0;
        for (Iterator<Long> iter = assetIds.iterator(); iter.hasNext(); ) {
            do {
                ids.add(iter.next());
                i++;
            } while (i % max_number_of_parameters_in_query > 0 && iter.hasNext());
            
            assets.addAll(queryDatabaseForAssets(ids));
            ids = new ArrayList<Long>();
        }
        return assets;
    }
 
}
