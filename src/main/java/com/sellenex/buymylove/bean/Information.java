/*
 * Holds one message entry whose four values are set once in the constructor; only the name and the
 * content are read back through getters.
 */
package com.sellenex.buymylove.bean;

/**
 * 消息
 */
public class Information {
	private int id;
	private String name;
	private String inforContent;
	private String headImg;

	public Information(int id, String name, String inforContent, String headImg) {
		this.id = id;
		this.name = name;
		this.inforContent = inforContent;
		this.headImg = headImg;
	}

	public String getName() {
		return name;
	}

	public String getInforContent() {
		return inforContent;
	}
}
