/*
 * Stand-in for the xUtils library (not served by any registry): a small working replacement with
 * only the members this app calls.
 */
package com.lidroid.xutils.bitmap.core;

public class BitmapSize {
	final int width;
	final int height;

	public BitmapSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
