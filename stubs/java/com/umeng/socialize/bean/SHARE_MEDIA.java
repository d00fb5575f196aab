/*
 * Stand-in for the Umeng social share SDK, which cannot be had here: a plain share panel that
 * lists the configured platforms and runs a custom platform's own click listener.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), QQ("QQ"), QZONE("QQ空间"), RENREN("人人网"), SINA("新浪微博"), DOUBAN("豆瓣");

	public final String showWord;

	SHARE_MEDIA(String showWord) {
		this.showWord = showWord;
	}
}
