/*
 * Holds one delivery address, each part a string with its own getter and setter. Because they are
 * kept as text, the phone number and postcode keep any leading zeros. isDefault() returns the flag
 * string rather than a boolean, so callers compare its text; setDefault() writes the same field.
 */
package com.sellenex.buymylove.bean;

/**
 * 收货地址
 */
public class Address {
	private String id;
	private String name;
	/**
	 * Not checked here; AddAdressActivity validates the phone before sending.
	 */
	private String phoneNum;
	private String province;
	private String city;
	private String county;
	private String adress;
	private String community;
	private String postcode;
	private String isDefault;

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

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getAdress() {
		return adress;
	}

	public void setAdress(String adress) {
		this.adress = adress;
	}

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	/** "0" when this is not the default address. */
	public String isDefault() {
		return isDefault;
	}

	public void setDefault(String isDefault) {
		this.isDefault = isDefault;
	}
}
