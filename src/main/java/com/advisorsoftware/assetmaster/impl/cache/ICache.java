/*
 * Declares no methods, so an implementation such as EhcacheImpl needs no members.
 */
package com.advisorsoftware.assetmaster.impl.cache;

public interface ICache {
}
