/*
 * Filled by Gson, so id, name and next have no setters; select is the only field changed
 * afterwards.
 */
package com.sellenex.buymylove.bean;

import java.util.List;

/**
 * 商品分类，next 为其下的二级分类
 */
public class CommodityClassBean {
	private String id;
	private String name;
	private boolean select;
	/**
	 * AllProductFragment maps child row n to next.get(n - 1), because row 0 stands for this
	 * category itself.
	 */
	private List<CommodityClassBean> next;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public List<CommodityClassBean> getNext() {
		return next;
	}
}
