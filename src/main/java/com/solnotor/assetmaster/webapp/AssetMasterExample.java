package com.solnotor.assetmaster.webapp;

import com.advisorsoftware.assetmaster.domain.Asset;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

/**
 * Does the web container's part for one request: searches the assets by the long name given as
 * the argument and prints each with its latest price, then the latest price date.
 * -D settings override those of the persistence unit, e.g. -Djavax.persistence.jdbc.url=...
 */
public class AssetMasterExample {

	public static void main(String[] args) {
		EntityManagerFactory emf = Persistence.createEntityManagerFactory("assetmaster", System.getProperties());
		AssetMasterWebApp.setEntityManagerFactory(emf);
		PriceDatabaseManager.setEntityManagerFactory(emf);
		try {
			AssetMasterWebApp.createEntityManager();
			PriceDatabaseManager.createEntityManager();
			AssetMasterServiceDao dao = new AssetMasterServiceDao();
			dao.setCurrentEntityManager(AssetMasterWebApp.getEntityManager());

			List<Asset> assets = dao.getAssetByLongName(args.length > 0 ? args[0] : "");
			List<Long> ids = new ArrayList<Long>();
			for (Asset asset : assets) {
				ids.add(asset.getId());
			}
			PriceService priceService = PriceService.createPriceService();
			Map<Long, Double> prices = priceService.getPrices(ids);
			for (Asset asset : assets) {
				System.out.println(asset.getId() + "\t" + asset.getType() + "\t" + asset.getLongName()
						+ "\t" + prices.get(asset.getId()));
			}
			System.out.println("Latest price date: "
					+ priceService.getLatestDateOfPrices(PriceDatabaseManager.getEntityManager()));
		} finally {
			if (AssetMasterWebApp.getEntityManager() != null) {
				AssetMasterWebApp.getEntityManager().close();
			}
			if (PriceDatabaseManager.getEntityManager() != null) {
				PriceDatabaseManager.getEntityManager().close();
			}
			AssetMasterWebApp.removeEntityManager();
			PriceDatabaseManager.removeEntityManager();
			AssetMasterWebApp.closeEntityManagerFactory();
		}
	}
}
