package com.advisorsoftware.assetmaster.amdb;

/**
 * A database row that converts to its domain object, choosing the rows of enterpriseId
 * over those of defaultEnterpriseId.
 */
public interface IConvertible {
	Object convert(String enterpriseId, String defaultEnterpriseId);
}
