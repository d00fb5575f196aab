/*
 * Stand-in for the Umeng social share SDK, which cannot be had here: its log helper writes to the
 * Android log.
 */
package com.umeng.socialize.utils;

public class Log {
	public static void v(String tag, String msg) {
		android.util.Log.v(tag, msg);
	}
}
