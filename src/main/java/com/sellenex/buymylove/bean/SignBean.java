/*
 * Holds one sign-in ranking row with plain getters and setters; the count is kept as text, so
 * sorting by it needs parsing first.
 */
package com.sellenex.buymylove.bean;

/**
 * 签到排名
 */
public class SignBean {
	/** 签到次数 */
	private String cishu;
	private String phone;
	/** 名次勋章的图片 id，前十名才有 */
	private int dengji;

	public String getCishu() {
		return cishu;
	}

	public void setCishu(String cishu) {
		this.cishu = cishu;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getDengji() {
		return dengji;
	}

	public void setDengji(int dengji) {
		this.dengji = dengji;
	}
}
