/*
 * Empty domain type that IAssetDao.getEnterpriseAsset takes to name an enterprise.
 */
package com.advisorsoftware.assetmaster.domain;

public class Enterprise {
}
