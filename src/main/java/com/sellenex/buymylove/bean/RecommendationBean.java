/*
 * Holds one recommended product; after parsing, only the quantity can be changed.
 */
package com.sellenex.buymylove.bean;

/**
 * 推荐商品，字段名与接口返回的键相同，由 Gson 填充
 */
public class RecommendationBean {
	private String id;
	private String img;
	private String name;
	private String price;
	private String market_price;
	private String standard;
	private String repertory;
	private String expiration_date;
	private String is_discount;
	private String purchase_limit;
	/**
	 * Gson builds the object through the implicit no-argument constructor, so this starts at "0"
	 * and stays "0" when the reply has no such key. The value is text, so parse it before
	 * counting.
	 */
	private String purchaseQuantity = "0";

	public String getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getMarket_price() {
		return market_price;
	}

	public String getStandard() {
		return standard;
	}

	public String getRepertory() {
		return repertory;
	}

	public String getExpiration_date() {
		return expiration_date;
	}

	public String getIs_discount() {
		return is_discount;
	}

	public String getPurchase_limit() {
		return purchase_limit;
	}

	public String getPurchaseQuantity() {
		return purchaseQuantity;
	}

	public void setPurchaseQuantity(String purchaseQuantity) {
		this.purchaseQuantity = purchaseQuantity;
	}
}
