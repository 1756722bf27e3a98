/*
 * Shares per-thread context and enterprise settings with DAO subclasses. The enterprise id and the
 * as-of date live in static ThreadLocals, so every instance on one thread sees the same values.
 * The entity manager is a per-instance field that must be set before any query. Configuration rows
 * are merged from the current and default enterprises, and the conversion helpers pass both ids to
 * each entity's convert.
 */
package com.solnotor.assetmaster.webapp;

import com.advisorsoftware.assetmaster.amdb.EnterpriseConfigurationVersion;
import com.advisorsoftware.assetmaster.amdb.IConvertible;
import com.advisorsoftware.assetmaster.impl.cache.EhcacheImpl;
import com.advisorsoftware.assetmaster.impl.cache.ICache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Session;
import org.hibernate.ejb.QueryHints;

/**
 * Base DAO providing:
 * - a cache
 * - per-thread enterpriseId and asOfDate
 * - access to the settings of the current enterprise
 */
public class BaseDao {

	//  Logging
	private static Log log = LogFactory.getLog(BaseDao.class);
	private static final boolean CACHEABLE = true;

	private static final String ER_MODEL_KEY_IN_ENTERPRISE_CONFIG = "return_model";

	/**
	 * Not thread-local: it stays null until setCurrentEntityManager is called, and every query
	 * here uses it.
	 */
	private EntityManager em;
	// Defaults to today's date for each thread
	private static ThreadLocal<Integer> asOfDate = new ThreadLocal<Integer>(){
		// Runs only on a thread's first get without a prior set. After clearSession the stored
		// null is returned instead, so the getters throw.
		protected synchronized Integer initialValue(){
			return convertDateToInteger(new Date());
		}
	};

	/**
	 * Serves both as the initial enterprise for every thread and as the fallback whose
	 * configuration fills gaps.
	 */
	private static String DEFAULT_ENTERPRISE = "ASI";
	private static ThreadLocal<String> enterpriseId = new ThreadLocal<String>(){
		protected synchronized String initialValue(){
			return DEFAULT_ENTERPRISE;
		}
	};
	protected static final int max_number_of_parameters_in_query = 2000;
	
	protected ICache cache = new EhcacheImpl();

	/**
	 * 
	 * @return map with key as parameter, value as value for that parameter for the enterprise
	 */
	public Map<String,String> getEnterpriseParameters()   {

		Map<String,String> results = new HashMap<String,String>();

		List<EnterpriseConfigurationVersion> enterpriseParams = queryDatabaseForEnterpriseParameters();

		/*
		 * The parameter queried for contain a list of parameters that are
		 * enterprise specific and another list for defaults. We want to apply the
		 * enterprise-specific ones and apply any defaults for parameters not 
		 * present.
		 */
		for(EnterpriseConfigurationVersion param : enterpriseParams) {
			// simply log a warning if multiple parameters were specified
			String previous = results.put(param.getParameter(), param.getValue());
			// put returns the replaced value, so the last duplicate row wins. The query has no
			// order by, so which row that is is not fixed.
			if(previous != null) {
				log.warn("Multiple values specified for parameter " + param.getParameter() +
						". Using value " + param.getValue());
			}
		}

		return results;
	}

	private List<EnterpriseConfigurationVersion> queryDatabaseForEnterpriseParameters(){

		//get all parameters for this enterprise, as well as default values
		//that are not included for the enterprise
		String strQuery  = "select x from  EnterpriseConfigurationVersion x" +
				" where (x.enterprise.enterpriseId = ?1) or " +
				"   (x.enterprise.enterpriseId = ?2 and x.parameter not in (select p.parameter from EnterpriseConfigurationVersion p where p.enterprise.enterpriseId = ?3))";

		// Returns all rows of the current enterprise plus default-enterprise rows for parameters
		// it lacks. If X sets calc_style_scheme and ASI sets calc_style_scheme and return_model,
		// the result is X's calc_style_scheme and ASI's return_model. When the current enterprise
		// is ASI, only ASI's own rows come back.
		Query query = getCurrentEntityManager().createQuery(strQuery).setHint(
	              QueryHints.HINT_CACHEABLE, CACHEABLE);
		query.setParameter(1, getEnterpriseId());
		query.setParameter(2, getDefaultEnterprise());
		// ?3 repeats the enterprise id because the subquery has its own placeholder.
		query.setParameter(3, getEnterpriseId());

		@SuppressWarnings("unchecked")
		List<EnterpriseConfigurationVersion> enterpriseParams = query.getResultList();
		
		return enterpriseParams;

	}

	protected <Converted> List<Converted> convertToDomainObjects(Collection<? extends IConvertible> coll) {
		List<Converted> newColl = new ArrayList<Converted>(coll.size());
		for (IConvertible o : coll) {
			newColl.add((Converted)o.convert(getEnterpriseId(), getDefaultEnterprise()));
		}
		return newColl;
	}

	protected List<Integer> convertToIntList(Collection<Long> ids){
		List<Integer> newIds = new ArrayList<Integer>();
		for (Long o : ids) {
			newIds.add(o.intValue());
		}
		return newIds;
	}
	
	/**
	 * @return Name of the IReturnScheme to use for returns calculations as specified
	 * in the database
	 */
	protected String getCalcStyleSchemeName() {
		Map<String,String> params = getEnterpriseParameters();

		return params.get("calc_style_scheme");
	}

	/**
	 * @return the return model specified in the enterprise configuration
	 */
	protected String getReturnModelFromEnterpriseConfig() {
		Map<String,String> params = getEnterpriseParameters();
		return params.get(ER_MODEL_KEY_IN_ENTERPRISE_CONFIG);
	}

	/**
	 * Stores null rather than removing the values, so getEnterpriseId and getAsOfDate throw until
	 * the setters run again.
	 */
	public static void clearSession(){
		enterpriseId.set(null);
		asOfDate.set(null);
	}
	public static Integer getAsOfDate() {
		Integer dt = asOfDate.get();
		if(dt == null){
			throw new RuntimeException("As of Date has not been set for this thread.");
		}
		return dt;
	}
	
	
	public EntityManager getCurrentEntityManager() {
		return em;
	}

	public static String getEnterpriseId(){
		String id = enterpriseId.get();
		if(id == null){
			throw new RuntimeException("Enterprise Id has not been set for this thread.");
		}
		return id;
	}

	public static void setAsOfDate(Date dt){
		if(dt == null){
			throw new RuntimeException("Cannot set a null As of Date ");
		}
		log.debug("Setting threadlocal asofdate to "+dt);
		asOfDate.set(convertDateToInteger(dt));
	}

	public void setCurrentEntityManager(EntityManager em) {
		this.em = em;
	}

	public static void setEnterpriseId(String id){
		if(id == null){
			throw new RuntimeException("Cannot set a null EnterpriseId ");
		}
		log.debug("Setting threadlocal enterpriseId to "+id);
		enterpriseId.set(id);
	}

	/* -- helper methods -- */
	private static Integer convertDateToInteger(Date dt) {
		// A new formatter is made per call because SimpleDateFormat instances are not thread-safe.
		// The eight-digit result is year*10000 + month*100 + day and fits an int.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		String date = formatter.format(dt);
		return Integer.valueOf(date);
	}

	protected static String createIdList(Collection<? extends Object> ids) {
		StringBuilder s = new StringBuilder();
		for (Object id : ids) {
			if (id == null) continue;
			if (s.length() != 0) {
				s.append(',');
			}
			// Skips nulls and quotes String ids, so [1, null, "a"] becomes 1,'a'; an empty
			// collection gives an empty string.
			if (id instanceof String)
				s.append("'" + id + "'");
			else
				s.append(id);
		}

		return s.toString();
	}

	protected static String createIdList(Long[] ids, int start, int end) {
		StringBuilder s = new StringBuilder();
		// Covers indexes start to end-1. The flag, not the index, decides the first comma, so
		// {null, 5, 7} from 0 to 3 gives "5,7".
		boolean firstTime = true;
		for (int count = start; count < end; count++) {
			Long id =  ids[count];
			if (id == null) continue;
			if (!firstTime) {
				s.append(',');
			}
			s.append(id);
			firstTime = false;
		}

		return s.toString();
	}

	protected static <T> Collection<T>  filterCollection(Collection<T> collection, Session s) {
		// A Hibernate collection filter that keeps elements whose name starts with S; the
		// collection must belong to the given session.
		org.hibernate.Query q = s.createFilter(collection, "where this.name like 'S%'");
		return q.list();
	}

	protected static String getDefaultEnterprise() {
		return DEFAULT_ENTERPRISE;
	}

	/**
	 * Returns values in key order, with null where a key has no entry; keys [3,1] and map
	 * {1=a,3=c} give [c,a].
	 */
	protected static <K, V> List<V> sortResults(List<K> keys, Map<K, V> map) {
		List<V> valueRefs = new ArrayList<V>(keys.size());
		for (K key : keys) {
			valueRefs.add(map.get(key));
		}
		return valueRefs;
	}
}
