/*
 * Loads ad images for views with two cache levels: a memory map of bitmaps, and files in
 * BaseCache's image folder named by the URL's hash. display shows a cached bitmap at once.
 * Otherwise a worker from a shared two-thread pool downloads and decodes the image in fetch, fills
 * both caches and posts the bitmap to the main thread. getBitmap copies a file hit into memory, so
 * later calls skip decoding.
 */
package com.zaldarel.sdk.xfinal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.zaldarel.sdk.cache.BaseCache;
import com.zaldarel.sdk.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 广告图片的加载和缓存：内存中一份，广告图片目录中一份
 */
public class ImageLoader {

	/**
	 * Static, so every loader shares the same two threads and at most two downloads run at once.
	 */
	private static final ExecutorService WORKERS = Executors.newFixedThreadPool(2);

	/**
	 * A concurrent map, because workers write to it while the main thread reads it.
	 */
	private final Map<String, Bitmap> memory = new ConcurrentHashMap<String, Bitmap>();

	/**
	 * Views may be changed only on the main thread, so results are posted through this handler.
	 */
	private final Handler main = new Handler(Looper.getMainLooper());

	/**
	 * The cached bitmap of url, from memory or the image folder; null when it was never loaded.
	 */
	public Bitmap getBitmap(String url) {
		Bitmap b = memory.get(url);
		if (b == null) {
			File file = cacheFile(url);
			if (file != null && file.exists()) {
				b = BitmapFactory.decodeFile(file.getAbsolutePath());
				if (b != null) {
					memory.put(url, b);
				}
			}
		}
		return b;
	}

	/**
	 * Shows the cached bitmap at once, or loads url on a worker, caches it and then shows it.
	 */
	public void display(final ImageView view, final String url) {
		// A null or empty URL leaves the view untouched.
		if (url == null || url.length() == 0) {
			return;
		}
		Bitmap cached = getBitmap(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		WORKERS.execute(new Runnable() {
			@Override
			public void run() {
				// A failed download or decode posts nothing and leaves the view as it was.
				final Bitmap b = fetch(url);
				if (b != null) {
					main.post(new Runnable() {
						@Override
						public void run() {
							view.setImageBitmap(b);
						}
					});
				}
			}
		});
	}

	private Bitmap fetch(String url) {
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] chunk = new byte[8192];
			// Reads in 8192-byte chunks until the end of the stream, so the whole image is in
			// memory before decoding.
			for (int n; (n = in.read(chunk)) != -1;) {
				buf.write(chunk, 0, n);
			}
			byte[] data = buf.toByteArray();
			Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (b != null) {
				memory.put(url, b);
				File file = cacheFile(url);
				// Only data that decoded is cached. The file is written only when the image folder
				// exists.
				if (file != null && file.getParentFile().isDirectory()) {
					try (FileOutputStream out = new FileOutputStream(file)) {
						out.write(data);
					}
				}
			}
			return b;
		} catch (IOException e) {
			Logger.error(false, "ImageLoader", "图片加载失败: " + url, e);
			return null;
		}
	}

	private File cacheFile(String url) {
		// The file name is the hash code in hex, so a hash of -1 gives "ffffffff". Without an
		// image folder this returns null, which turns the disk cache off.
		return BaseCache.imageCacheDir == null ? null : new File(BaseCache.imageCacheDir, Integer.toHexString(url.hashCode()));
	}
}
