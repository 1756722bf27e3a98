/*
 * Domain fund provider with its id and name, as built by HibFundProvider.convert.
 */
package com.advisorsoftware.assetmaster.domain;

public class FundProvider {
	private String providerId;
	private String name;

	public FundProvider(String providerId, String name) {
		this.providerId = providerId;
		this.name = name;
	}

	public String getProviderId() {
		return providerId;
	}

	public String getName() {
		return name;
	}
}
