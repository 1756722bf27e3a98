/*
 * Finds assets whose long name starts with the given text and that have an asi_id or ticker public
 * id. Each match is converted for the thread's enterprise and the default one. Rows that fail to
 * convert, Index-type assets and repeated long names are skipped.
 */
package com.solnotor.assetmaster.webapp;

import com.advisorsoftware.assetmaster.amdb.HibAsset;
import com.advisorsoftware.assetmaster.domain.Asset;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Query;

import org.hibernate.ejb.QueryHints;

public class AssetMasterServiceDao extends AssetMasterService {
	   private static final boolean CACHEABLE = true;
	   private static final String INDEX_TYPE = "Index";

	   private static final String ASSET_ID_SYSTEM_ASI_ID = "asi_id";
	   private static final String ASSET_ID_SYSTEM_TICKER = "ticker";
	
	   public List<Asset> getAssetByLongName(String name){
		   List<HibAsset>  hibs = null;

		   try {
			   Query q = getCurrentEntityManager().createQuery("select distinct apPublic.asset from" +
			   		" AssetPublicIdVersion apPublic, AssetNameVersion apName" +
			   		" where apPublic.type in (?,?) and apPublic.asset.id = apName.asset.id and apName.longName like ?");
			   // Appending % makes this a prefix match, so any % or _ inside the name also acts as
			   // a wildcard.
			   hibs = q.setParameter(1, ASSET_ID_SYSTEM_ASI_ID).setParameter(2, ASSET_ID_SYSTEM_TICKER)
					   .setParameter(3, name + "%").setHint(
					   QueryHints.HINT_CACHEABLE, CACHEABLE).getResultList();

			   
		   } catch (Exception e) {
			   // Any query failure yields null rather than an empty list, so callers must treat
			   // null as an error.
			   return null;
		   }
		   if (hibs == null) return null;
		   int count = 0;
		   List<Asset>  assets = new ArrayList<Asset>();
			for (HibAsset hib:  hibs) {
				// Count rises only when an asset is added and is checked before the next row, so
				// at most eleven assets come back.
				if(count > 10){
					break;
				}
				Asset asset = null;
				try{
					asset = hib.convert(getEnterpriseId(), getDefaultEnterprise());
				}catch(Exception ex){
					asset = null;
				}
				if(asset != null && !INDEX_TYPE.equalsIgnoreCase(asset.getType()) ){
					if(!isAlreadyExist(asset, assets)){
						assets.add(asset);
						count++;
					}
					
				}
			}
		   return assets;

	   }
	   
	   private boolean isAlreadyExist(Asset asset, List<Asset> assets){
		   if(assets != null && !assets.isEmpty()){
				for (Asset other:  assets) {
					if(other.getLongName().equals(asset.getLongName())){
						return true;
					} 
				}
			}else{
				return false;
			}
			
			return false;
	   }
}
