/*
 * Lazily builds one shared HttpUtils, BitmapUtils and BitmapDisplayConfig and returns the same
 * objects after that. The getters are synchronized, so concurrent first calls create one of each.
 * The bitmap getters need DemoApplication.getInstance() to be non-null, which holds once the
 * Application's onCreate has run.
 */
package com.easemob.easeui.utils;

import android.graphics.Bitmap;

import com.lidroid.xutils.BitmapUtils;
import com.sellenex.control.Command;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.cache.MD5FileNameGenerator;

public class SingleInstanceUtils {
	private static HttpUtils httpUtils = null;
	private static BitmapUtils bitmapUtils = null;
	private static BitmapDisplayConfig bitmapDisplayConfig = null;
	
	private SingleInstanceUtils() {
		
	}
	
	public static synchronized HttpUtils getHttpUtilsInstance() {
		if (httpUtils == null) {
			httpUtils = new HttpUtils();
			// Allows up to 10 request threads at once.
			httpUtils.configRequestThreadPoolSize(10);
			httpUtils.configResponseTextCharset("utf-8");
		}
		return httpUtils;
	}

	public static synchronized BitmapUtils getBitmapUtilsInstance() {
		if (bitmapUtils == null) {
			// The last argument sets the disk cache size to 80 * 1024 * 1024 = 83,886,080 bytes in
			// Command.IMAGE_DIR.
			bitmapUtils = new BitmapUtils(DemoApplication.getInstance(), Command.IMAGE_DIR, 0, 80 * 1024 * 1024);
			bitmapUtils.configDefaultReadTimeout(4000);
			bitmapUtils.configDiskCacheEnabled(true);
			// 1000 * 60 * 60 * 24 * 30 * 12 = 31,104,000,000 ms, or 360 days. The long literal
			// 1000l keeps the product from overflowing int.
			bitmapUtils.configDefaultCacheExpiry(1000l * 60 * 60 * 24 * 30 * 12);
			bitmapUtils.configDiskCacheFileNameGenerator(new MD5FileNameGenerator());
		}
		return bitmapUtils;
	}
	
	public static synchronized BitmapDisplayConfig getBitmapDisplayConfigInstance() {
		if (bitmapDisplayConfig == null) {
			bitmapDisplayConfig = new BitmapDisplayConfig();
			// RGB_565 uses 2 bytes per pixel and has no alpha channel.
			bitmapDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
			bitmapDisplayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(DemoApplication.getInstance()));
		}
		return bitmapDisplayConfig;
	}
}
