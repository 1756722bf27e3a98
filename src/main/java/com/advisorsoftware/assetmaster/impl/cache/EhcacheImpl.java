/*
 * An empty implementation of ICache, which itself declares no methods.
 */
package com.advisorsoftware.assetmaster.impl.cache;

public class EhcacheImpl implements ICache {
}
