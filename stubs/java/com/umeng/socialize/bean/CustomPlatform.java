/*
 * Stand-in for the Umeng social share SDK, which cannot be had here: a plain share panel that
 * lists the configured platforms and runs a custom platform's own click listener.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;

public class CustomPlatform {
	public final String keyword;
	public final String showWord;
	public final int icon;
	public SocializeListeners.OnSnsPlatformClickListener mClickListener;

	public CustomPlatform(String keyword, String showWord, int icon) {
		this.keyword = keyword;
		this.showWord = showWord;
		this.icon = icon;
	}
}
