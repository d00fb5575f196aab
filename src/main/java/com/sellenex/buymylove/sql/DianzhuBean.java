/*
 * Maps rows of the ORMLite table dianzhu: a database-generated id and an is_default string.
 * ORMLite needs the empty constructor to build the rows it reads.
 */
package com.sellenex.buymylove.sql;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 店主记录
 */
@DatabaseTable(tableName = "dianzhu")
public class DianzhuBean {
	@DatabaseField(generatedId = true)
	private Integer id;
	@DatabaseField
	private String is_default;

	public DianzhuBean() {
	}

	public DianzhuBean(String is_default) {
		this.is_default = is_default;
	}
}
