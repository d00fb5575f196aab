/*
 * Holds one region entry's id and name, plus a select flag that the owner sets to mark the chosen
 * entry.
 */
package com.sellenex.buymylove.bean;

/**
 * 省、市、区县
 */
public class City {
	private String id;
	private String name;
	private boolean select;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
