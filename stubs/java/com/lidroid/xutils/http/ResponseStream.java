/*
 * Stand-in for the xUtils library (not served by any registry): a small working replacement with
 * only the members this app calls.
 */
package com.lidroid.xutils.http;

public class ResponseStream {
	private final String text;

	public ResponseStream(String text) {
		this.text = text;
	}

	public String readString() {
		return text;
	}
}
