/*
 * ImageView that passes URL loading into itself to the shared BitmapUtils and display config from
 * SingleInstanceUtils.
 */
package com.easemob.easeui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LoadNetImageView extends ImageView{

	public LoadNetImageView(Context context)
	{
		super(context);
	}
	public LoadNetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
    public LoadNetImageView(Context context,AttributeSet attrs, int defStyle)
    {
    	super(context,attrs,defStyle);
    }

	public void setImageUrl(Context context, String url) {
		// display loads the URL into this view using the shared disk cache and RGB_565 settings.
		SingleInstanceUtils.getBitmapUtilsInstance().display(this, url, SingleInstanceUtils.getBitmapDisplayConfigInstance());
	}
}
