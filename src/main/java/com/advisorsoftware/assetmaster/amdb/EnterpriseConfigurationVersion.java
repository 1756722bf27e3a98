package com.advisorsoftware.assetmaster.amdb;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A setting of an enterprise; those of the default enterprise apply where an enterprise has none.
 */
@Entity
@Table(name="ENTERPRISE_CONFIGURATION_VERSION")
public class EnterpriseConfigurationVersion {

	@Id
	private Integer id;

	@ManyToOne
	@JoinColumn(name="enterpriseId", nullable=false)
	private HibEnterprise enterprise;

	private String parameter;

	private String value;

	public String getParameter() {
		return parameter;
	}

	public String getValue() {
		return value;
	}
}
