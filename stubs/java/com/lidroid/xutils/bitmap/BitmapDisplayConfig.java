/*
 * Stand-in for the xUtils library (not served by any registry): a small working replacement with
 * only the members this app calls.
 */
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;

import com.lidroid.xutils.bitmap.core.BitmapSize;

public class BitmapDisplayConfig {
	public Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	public BitmapSize maxSize;

	public void setBitmapConfig(Bitmap.Config bitmapConfig) {
		this.bitmapConfig = bitmapConfig;
	}

	public void setBitmapMaxSize(BitmapSize maxSize) {
		this.maxSize = maxSize;
	}
}
