/*
 * Domain expected return of one asset, identified by asset id, as built by
 * ExpectedReturnVersion.convert.
 */
package com.advisorsoftware.assetmaster.domain;

public class ExpectedReturn {
	private Long assetId;
	private Double expectedReturn;

	public ExpectedReturn(Long assetId, Double expectedReturn) {
		this.assetId = assetId;
		this.expectedReturn = expectedReturn;
	}

	public Long getAssetId() {
		return assetId;
	}

	public Double getExpectedReturn() {
		return expectedReturn;
	}
}
