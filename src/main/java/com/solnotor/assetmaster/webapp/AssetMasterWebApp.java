/*
 * Holds one process-wide EntityManagerFactory and one EntityManager per thread in static fields.
 * setEntityManagerFactory must run before createEntityManager, which opens a manager and stores it
 * for the calling thread.
 */
package com.solnotor.assetmaster.webapp;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

public class AssetMasterWebApp {
	private static EntityManagerFactory entityManagerFactory;
	private static final ThreadLocal<EntityManager> threadEntityManager = new ThreadLocal<EntityManager>();

	public static EntityManager getEntityManager() {
		return threadEntityManager.get();
	}

	public static void setEntityManager(EntityManager em) {
		threadEntityManager.set(em);
	}

	public static EntityManagerFactory getEntityManagerFactory() {
		return entityManagerFactory;
	}

	public static void setEntityManagerFactory(EntityManagerFactory entityManagerFactory) {
		AssetMasterWebApp.entityManagerFactory = entityManagerFactory;
	}

	public static EntityManager createEntityManager() {
		EntityManager em = entityManagerFactory.createEntityManager();
		setEntityManager(em); 
		return em;
	}

	/**
	 * Only forgets this thread's manager; it does not close it.
	 */
	public static void removeEntityManager() {
		threadEntityManager.remove();
	}

	/**
	 * Does nothing when no factory was set.
	 */
	public static void closeEntityManagerFactory() {
		if(null != entityManagerFactory) {
			entityManagerFactory.close();
		}
	}
}
