/*
 * Stand-in for the Umeng social share SDK, which cannot be had here: a plain share panel that
 * lists the configured platforms and runs a custom platform's own click listener.
 */
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.media.UMediaObject;

public class SocializeUtils {
	/** Analytics are not collected here. */
	public static void sendAnalytic(Context context, String event, String content, UMediaObject media, String platform) {
	}
}
