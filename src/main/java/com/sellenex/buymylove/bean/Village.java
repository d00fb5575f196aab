/*
 * Holds one shop entry: name, id, distance, opening hours, logo image, delivery range, merchant id
 * and address, each a string with a plain getter and setter.
 */
package com.sellenex.buymylove.bean;

/**
 * 小店
 */
public class Village {
	private String name;
	/**
	 * The shop's own id; merchant_id below is a separate value, so the two are not
	 * interchangeable.
	 */
	private String id;
	/**
	 * Text as received, so ordering shops by distance needs parsing first.
	 */
	private String distance;
	private String business_hours;
	private String img_logo;
	private String send_range;
	private String merchant_id;
	private String address;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getBusiness_hours() {
		return business_hours;
	}

	public void setBusiness_hours(String business_hours) {
		this.business_hours = business_hours;
	}

	public String getImg_logo() {
		return img_logo;
	}

	public void setImg_logo(String img_logo) {
		this.img_logo = img_logo;
	}

	public String getSend_range() {
		return send_range;
	}

	public void setSend_range(String send_range) {
		this.send_range = send_range;
	}

	public String getMerchant_id() {
		return merchant_id;
	}

	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
