/*
 * Holds lazily created, process-wide instances of the xUtils HTTP client, bitmap loader and bitmap
 * display config. Each getter is synchronized on the class, so concurrent first calls build only
 * one instance. Later calls return that same object, so settings made here apply to every caller.
 */
package com.alnera.httptools;

import android.graphics.Bitmap;

import com.easemob.easeui.utils.DemoApplication;
import com.lidroid.xutils.BitmapUtils;
import com.sellenex.control.Command;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.cache.MD5FileNameGenerator;

/**
 * 单实例管理
 * 
 */
public class SingleInstanceUtils {

	private static HttpUtils httpUtils = null;
	private static BitmapUtils bitmapUtils = null;
	private static BitmapDisplayConfig bitmapDisplayConfig = null;

	private SingleInstanceUtils() {
	}

	/**
	 * 获取网络框架工具实例方法
	 * 
	 * @return 网络框架实例
	 */
	public synchronized static HttpUtils getHttpUtilsInstance() {
		if (httpUtils == null) {
			httpUtils = new HttpUtils();
			// The shared client runs up to 10 requests at once and decodes response text as UTF-8.
			httpUtils.configRequestThreadPoolSize(10);
			httpUtils.configResponseTextCharset("utf-8");
		}
		return httpUtils;
	}

	/**
	 * 获取网络加载图片框架实例
	 * 
	 * @return 加载图片框架实例
	 */
	public synchronized static BitmapUtils getBitmapUtilsInstance() {
		if (bitmapUtils == null) {
			// Cache files go under Command.IMAGE_DIR, and the last argument caps the disk cache at
			// 83886080 bytes, which is 80 × 1024 × 1024, or 80 MiB.
			bitmapUtils = new BitmapUtils(DemoApplication.getInstance(), Command.IMAGE_DIR, 0, 83886080);
			//设置读取超时时间
			bitmapUtils.configDefaultReadTimeout(4000);
			//设置是否开启磁盘缓存
			bitmapUtils.configDiskCacheEnabled(true);
			//设置默认的图片缓存时间（毫秒）
			bitmapUtils.configDefaultCacheExpiry(360*24*60*60*1000L);
			//设置缓存文件名生成规则
			bitmapUtils.configDiskCacheFileNameGenerator(new MD5FileNameGenerator());
		}
		return bitmapUtils;
	}

	/**
	 * 获取网络图片加载配置实例
	 * 
	 * @return 网络图片加载配置实例
	 */
	public synchronized static BitmapDisplayConfig getBitmapDisplayConfigInstance() {
		if (bitmapDisplayConfig == null) {
			// RGB_565 stores 2 bytes per pixel with no alpha, which halves memory compared with
			// ARGB_8888.
			bitmapDisplayConfig = new BitmapDisplayConfig();
			//设置存储格式
			bitmapDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
			//设置图片最大尺寸为屏幕大小
			bitmapDisplayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(DemoApplication.getInstance()));
		}
		return bitmapDisplayConfig;
	}
}
