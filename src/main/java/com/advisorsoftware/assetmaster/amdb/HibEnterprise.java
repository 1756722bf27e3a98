/*
 * Enterprise table row keyed by a string id; asset rows join to it, and Utils compares that id
 * when choosing rows.
 */
package com.advisorsoftware.assetmaster.amdb;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="ENTERPRISE")
public class HibEnterprise {

	@Id
	private String enterpriseId;

	public String getEnterpriseId() {
		return enterpriseId;
	}
}
