/*
 * Holds one product as the list screens use it: values copied from the reply by
 * AllProductFragment.products, the quantity already in the cart, a select flag, and nested share
 * data. All values stay strings, so whoever does arithmetic on prices or stock must parse them.
 */
package com.sellenex.buymylove.bean;

/**
 * 商品
 */
public class Product {
	private String id;
	private String imageUrl;
	private String productName;
	private String productPrice;
	private String standard;
	/**
	 * Set from the reply key repertory; baozhiqi below comes from expiration_date.
	 */
	private String kucun;
	private String baozhiqi;
	private String market_price;
	private String is_discount;
	private String purchase_limit;
	/**
	 * For products in the cart, this is summed with Integer.parseInt to build the badge, so it
	 * must hold a plain integer such as "0" or "3".
	 */
	private String purchaseQuantity;
	private boolean select;
	/**
	 * AllProductFragment.popup reads four fields from this, so it must be set before the product
	 * is opened there.
	 */
	private share share;

	/** Share data, filled by Gson from the product's share object. */
	public static class share {
		private String share_url;
		private String share_title;
		private String share_intro;
		private String share_img;

		public String getShare_url() {
			return share_url;
		}

		public String getShare_title() {
			return share_title;
		}

		public String getShare_intro() {
			return share_intro;
		}

		public String getShare_img() {
			return share_img;
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public String getStandard() {
		return standard;
	}

	public void setStandard(String standard) {
		this.standard = standard;
	}

	public String getKucun() {
		return kucun;
	}

	public void setKucun(String kucun) {
		this.kucun = kucun;
	}

	public String getBaozhiqi() {
		return baozhiqi;
	}

	public void setBaozhiqi(String baozhiqi) {
		this.baozhiqi = baozhiqi;
	}

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public String getIs_discount() {
		return is_discount;
	}

	public void setIs_discount(String is_discount) {
		this.is_discount = is_discount;
	}

	public String getPurchase_limit() {
		return purchase_limit;
	}

	public void setPurchase_limit(String purchase_limit) {
		this.purchase_limit = purchase_limit;
	}

	public String getPurchaseQuantity() {
		return purchaseQuantity;
	}

	public void setPurchaseQuantity(String purchaseQuantity) {
		this.purchaseQuantity = purchaseQuantity;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public share getShare() {
		return share;
	}

	public void setShare(share share) {
		this.share = share;
	}
}
