/*
 * Reads current asset prices as doubles from the Price entity, for one id or a batch, through
 * Hibernate Criteria on the session behind a JPA EntityManager, so the manager must be a Hibernate
 * one. Methods without a manager argument use the thread's manager from PriceDatabaseManager.
 * Missing rows and Hibernate errors are logged and give null or absent entries. In instances built
 * by createPriceServiceWithDefaultDollar, 1.0 fills every such gap instead.
 */
package com.solnotor.assetmaster.webapp;

import com.solnotor.assetmaster.price.entity.DatedPrice;
import com.solnotor.assetmaster.price.entity.Price;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.ejb.HibernateEntityManager;
import org.hibernate.ejb.QueryHints;

public class PriceService {

	
	private static Log log = LogFactory.getLog(PriceService.class);

	private static final boolean CACHEABLE = true;

	/**
	 * Asset id whose archive rows mark the latest price date.
	 */
	private static final int CASH_ASSET_ID = 15601;
	
	private boolean defaultDollarPrice = false;
	
	private static Double DOLLAR_PRICE = 1.0;
	
	public static PriceService createPriceService() {
		return new PriceService();
	}
	
	public static PriceService createPriceServiceWithDefaultDollar() {
		PriceService priceService = new PriceService();
		priceService.defaultDollarPrice = true;
		return priceService;
	}

	public Double getPrice(long id) {
		// The cast keeps the low 32 bits, so a long id outside the int range looks up a different
		// asset.
		return getPrice(PriceDatabaseManager.getEntityManager(), (int) id);
	}

	public Double getPrice(EntityManager em, long id) {
		return getPrice(em, (int) id);
	}

	public Double getPrice(int id) {
		return getPrice(PriceDatabaseManager.getEntityManager(), id);
	}

	/**
	 * Only HibernateException is caught; other runtime errors propagate to the caller.
	 */
	public Double getPrice(EntityManager em, int id) {
		try{
			Price price = getHibernatePrice(em, id);
				
			if(price == null) {
				log.error("No price record found in database for asset id:-"+id);
	            return defaultDollarPrice ? DOLLAR_PRICE : null;
			}
			return price.getPrice().doubleValue();
		}catch(HibernateException ex){
			log.error("Hibernate exception asset id:-"+id, ex);
	         return defaultDollarPrice ? DOLLAR_PRICE : null;
		}
		
	}
	
	public Date getLatestDateOfPrices(EntityManager em){
		Date latestDate  = null;
		List<DatedPrice> cashPrices = em.createQuery("from DatedPrice as p where p.id.id = " +CASH_ASSET_ID).setHint(
	            QueryHints.HINT_CACHEABLE, CACHEABLE).getResultList();
		 
		 // Loads every cash-asset row and keeps the largest id.dateField; with no rows the result
		 // stays null.
		 for(DatedPrice price : cashPrices){
			if(null == latestDate || latestDate.before(price.getId().getDateField())){
				latestDate = price.getId().getDateField();
			}
        }
		 return latestDate;
		
	}
	
	private Date getLatestDateOfAllPrices(EntityManager em){
		Session session = ((HibernateEntityManager) em).getSession();
		return (Date)session.createCriteria(DatedPrice.class).setCacheable(true)
	    .setProjection(Projections.max("dateField")).uniqueResult();
		
	}

	private Price getHibernatePrice(EntityManager em, int id) {
		Session session = ((HibernateEntityManager) em).getSession();		
		// uniqueResult gives null when no row matches and throws a HibernateException when more
		// than one does, which getPrice catches.
		return (Price) session.createCriteria(Price.class).setCacheable(true).add(Restrictions.eq("id", id)).uniqueResult();
	}

	
	private DatedPrice getDatedHibernatePrice(EntityManager em, int id) {
		Date latestDate  = getLatestDateOfPrices(em);
		Session session = ((HibernateEntityManager) em).getSession();		
		return (DatedPrice) session.createCriteria(DatedPrice.class).setCacheable(true).add(Restrictions.eq("id.id", id)).add(Restrictions.eq("id.dateField", latestDate)).uniqueResult();
	}

	
	@SuppressWarnings("unchecked")
	private List<Price> getHibernatePrices(EntityManager em, Collection<Integer> ids) {
		Session session = ((HibernateEntityManager) em).getSession();
		// Callers never pass an empty collection, because getPrices returns before reaching here.
		return session.createCriteria(Price.class).setCacheable(true).add(Restrictions.in("id", ids)).list();
	}
	
	@SuppressWarnings("unchecked")
	private List<DatedPrice> getDatedHibernatePrices(EntityManager em, Collection<Integer> ids) {
		Date latestDate  = getLatestDateOfPrices(em);
		Session session = ((HibernateEntityManager) em).getSession();
		return session.createCriteria(DatedPrice.class).setCacheable(true).add(Restrictions.in("id.id", ids)).add(Restrictions.eq("id.dateField", latestDate)).list();
	}

	public <T extends Number> Map<T, Double> getPrices(Collection<T> ids) {
		return getPrices(PriceDatabaseManager.getEntityManager(), ids);
	}

	@SuppressWarnings("unchecked")
	public <T extends Number> Map<T, Double> getPrices(EntityManager em, Collection<T> ids) {
		// The empty check must come first, since the type tests read the first element; the
		// returned empty map is immutable.
		if(ids.isEmpty()) {
			return Collections.emptyMap();
		}
		else if(instanceOfInt(ids)) {
			Collection<Integer> intIds = (Collection<Integer>)ids;
			// The raw Map cast lets the Integer-keyed map be returned as Map<T, Double>, with T
			// judged from the first element.
			return (Map<T, Double>)(Map)getPricesIntAssetId(em, intIds);
		}
		else if(instanceOfLong(ids)) {
			Collection<Long> longIds = (Collection<Long>)ids;
			return (Map<T, Double>)(Map)getPricesLongAssetId(em, longIds);
		}
		// Reached when the first element is neither Integer nor Long, for example Short, since the
		// branches above judge the type by the first element alone.
		throw new IllegalStateException("Unknown collection ids type: " + ids.iterator().next().getClass());
	}

	private Map<Integer, Double> getPricesIntAssetId(EntityManager em, Collection<Integer> ids) {
		Map<Integer, Double> priceMap = new HashMap<Integer, Double>(ids.size());
		try{
			List<Price> prices = getHibernatePricesIntAssetId(em, ids);
			for(Price price : prices) {
				priceMap.put(price.getId(), price.getPrice().doubleValue());
			}
		}catch(HibernateException ex){
			// On a Hibernate error the map keeps whatever was added so far, possibly nothing, and
			// no exception reaches the caller.
			log.error("Hibernate exception", ex);
		}
		if(defaultDollarPrice){
			completePriceMap(priceMap, ids);
		}
		
		return priceMap;
	}

	private Map<Long, Double> getPricesLongAssetId(EntityManager em, Collection<Long> longIds) {
		Map<Long, Double> priceMap = new HashMap<Long, Double>(longIds.size());
		try{
			Collection<Integer> intIds = new HashSet<Integer>();
			// The HashSet drops duplicate ids after each is narrowed to int; prices come back
			// keyed by the Price id widened to long.
			for(Long id : longIds) {
				intIds.add((int)(long)id);
			}
	
			List<Price> prices = getHibernatePricesIntAssetId(em,intIds);
			for(Price price : prices) {
				priceMap.put((long)price.getId(), price.getPrice().doubleValue());
			}
		}catch(HibernateException ex){
			log.error("Hibernate exception", ex);
		}
		 if(defaultDollarPrice){
			 completePriceMap(priceMap, longIds);
		 }
		return priceMap;
	}

	
	private List<Price> getHibernatePricesIntAssetId(EntityManager em, Collection<Integer> ids) {
		return getHibernatePrices(em, ids);
	}
	
	private <ID> Map<ID, Double> completePriceMap(Map<ID, Double> availablePrices, Collection<ID> requiredIds) {
		// Fills missing ids in place with 1.0 and returns the same map; required {1,2,3} with
		// available {1=12.5} gives {1=12.5, 2=1.0, 3=1.0}.
		if(availablePrices.keySet().containsAll(requiredIds)){
			return availablePrices;
		}
		for(ID id : requiredIds) {
			if(!availablePrices.containsKey(id)) {	
				availablePrices.put(id, DOLLAR_PRICE);
			}
		}
		return availablePrices;
		
	}

	private boolean instanceOfInt(Collection<? extends Number> ids) {
		// Reads the first element, so ids must be non-empty; getPrices checks that first.
		return ids.iterator().next() instanceof Integer;
	}

	private boolean instanceOfLong(Collection<? extends Number> ids) {
		return ids.iterator().next() instanceof Long;
	}

	private Price getHibernatePriceNativeQuery(EntityManager em, int id) {
		Price result = null;
		String nativeQueryStr = "SELECT p.id, p.dateField, p.pricingDateField, p.price, p.currency FROM PRICE_ARCHIVE p INNER JOIN " +
				"(SELECT MAX(dateField) AS dateField, ID FROM PRICE_ARCHIVE GROUP BY ID) latestprice " +
				"ON p.id = latestprice.ID AND p.dateField = latestprice.dateField WHERE p.id = ? ";
		try {
			result = (Price)em.createNativeQuery(nativeQueryStr, Price.class).setParameter(1, id).getSingleResult();
		} catch(NoResultException e) {
		}
		return result;
	}	
	

	
}
