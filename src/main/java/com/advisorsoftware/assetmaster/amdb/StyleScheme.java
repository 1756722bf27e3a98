/*
 * Maps STYLE_SCHEME rows by their id alone; no other column is mapped.
 */
package com.advisorsoftware.assetmaster.amdb;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="STYLE_SCHEME")
public class StyleScheme {

	@Id
	private Integer id;
}
