/*
 * Fund provider row keyed by provider id, which convert turns into a domain FundProvider with the
 * same id and name; neither enterprise id is used.
 */
package com.advisorsoftware.assetmaster.amdb;

import com.advisorsoftware.assetmaster.domain.FundProvider;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="FUND_PROVIDER")
public class HibFundProvider implements IConvertible {

	@Id
	private String providerId;

	private String name;

	public FundProvider convert(String enterpriseId, String defaultEnterpriseId) {
		return new FundProvider(providerId, name);
	}
}
