/*
 * Stand-in for the Umeng social share SDK, which cannot be had here: a plain share panel that
 * lists the configured platforms and runs a custom platform's own click listener.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

/** WeChat sign-in is not available here; adding the handler does nothing. */
public class UMWXHandler {
	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void addToSocialSDK() {
	}

	/**
	 * Ignored here; in Umeng it makes the handler share to WeChat Moments.
	 */
	public void setToCircle(boolean toCircle) {
	}
}
