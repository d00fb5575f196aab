/*
 * An ImageView that loads a remote image from a URL through the shared BitmapUtils instance and
 * the shared display config, so every such view uses one cache and one sizing rule.
 */
package com.alnera.httptools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 自定义加载网络图片的imageview
 */
public class LoadNetImageView extends ImageView {
	public LoadNetImageView(Context context) {
		super(context);
	}

	public LoadNetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadNetImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 加载网络图片
	 * 
	 * @param imageUrl
	 *            图片地址
	 */
	public void setImageUrl(Context context, String imageUrl) {
		// Both singletons are created on first use, so the first image loaded fixes the cache
		// directory and size limits for all later views.
		SingleInstanceUtils.getBitmapUtilsInstance().display(this, imageUrl, SingleInstanceUtils.getBitmapDisplayConfigInstance());
	}
}
