/*
 * Stand-in for the xUtils library (not served by any registry): a small working replacement with
 * only the members this app calls. display() really downloads the image on a worker thread (through
 * a disk cache when enabled), decodes it within the configured size and sets it on the main thread.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.cache.FileNameGenerator;
import com.lidroid.xutils.cache.MD5FileNameGenerator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
	private final File cacheDir;
	private final ExecutorService pool = Executors.newFixedThreadPool(3);
	private final Handler main = new Handler(Looper.getMainLooper());
	private int readTimeout = 15000;
	private boolean diskCacheEnabled = true;
	private long cacheExpiry;
	private FileNameGenerator fileNameGenerator = new MD5FileNameGenerator();

	/**
	 * memoryCacheSize and diskCacheSize are ignored in this stub, which keeps no memory cache and
	 * never trims the disk cache, unlike xUtils, which uses them to size both caches.
	 */
	public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize, int diskCacheSize) {
		if (context == null) {
			throw new IllegalArgumentException("context may not be null");
		}
		cacheDir = new File(diskCachePath);
	}

	public void configDefaultReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	public void configDiskCacheEnabled(boolean enabled) {
		this.diskCacheEnabled = enabled;
	}

	public void configDefaultCacheExpiry(long expiry) {
		this.cacheExpiry = expiry;
	}

	public void configDiskCacheFileNameGenerator(FileNameGenerator generator) {
		this.fileNameGenerator = generator;
	}

	public void display(final ImageView view, final String url, final BitmapDisplayConfig config) {
		view.setTag(url);
		if (url == null || url.length() == 0) {
			return;
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final Bitmap bitmap = decode(load(url), config);
					main.post(new Runnable() {
						@Override
						public void run() {
							if (bitmap != null && url.equals(view.getTag())) {
								view.setImageBitmap(bitmap);
							}
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private byte[] load(String url) throws IOException {
		File file = new File(cacheDir, fileNameGenerator.generate(url));
		if (diskCacheEnabled && file.exists() && file.lastModified() + cacheExpiry > System.currentTimeMillis()) {
			return Files.readAllBytes(file.toPath());
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setReadTimeout(readTimeout);
		byte[] data;
		try (InputStream in = conn.getInputStream()) {
			data = HttpUtils.readAll(in);
		}
		if (diskCacheEnabled && (cacheDir.isDirectory() || cacheDir.mkdirs())) {
			Files.write(file.toPath(), data);
		}
		return data;
	}

	private static Bitmap decode(byte[] data, BitmapDisplayConfig config) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inSampleSize = 1;
		if (config.maxSize != null) {
			while (options.outWidth / (options.inSampleSize * 2) >= config.maxSize.getWidth()
					|| options.outHeight / (options.inSampleSize * 2) >= config.maxSize.getHeight()) {
				options.inSampleSize *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = config.bitmapConfig;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
