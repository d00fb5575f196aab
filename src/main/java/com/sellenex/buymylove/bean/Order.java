/*
 * Holds one order's number, state text, amount, payment flag, time and merchant name as strings,
 * plus its products as a list of Product. Every field has a plain getter and setter with no
 * checks.
 */
package com.sellenex.buymylove.bean;

import java.util.List;

/**
 * 订单，state 为显示用的状态文字
 */
public class Order {
	private String id;
	private String order_no;
	private String state;
	/**
	 * Text, not a number, so any sum or comparison needs parsing first.
	 */
	private String amount;
	private String is_pay;
	private String order_time;
	private String mch_name;
	/**
	 * Stays null until setList is called, so callers that loop over getList() need it set.
	 */
	private List<Product> list;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getIs_pay() {
		return is_pay;
	}

	public void setIs_pay(String is_pay) {
		this.is_pay = is_pay;
	}

	public String getOrder_time() {
		return order_time;
	}

	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}

	public String getMch_name() {
		return mch_name;
	}

	public void setMch_name(String mch_name) {
		this.mch_name = mch_name;
	}

	/** The ordered products, each with its id and image. */
	public List<Product> getList() {
		return list;
	}

	public void setList(List<Product> list) {
		this.list = list;
	}
}
