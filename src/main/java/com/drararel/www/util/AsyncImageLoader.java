/*
 * Returns a picture from a per-instance cache of soft references keyed by URL, or else fetches it
 * on a pool of two threads shared by all loaders and returns null. The worker decodes the stream
 * into a BitmapDrawable, stores it, and posts the callback to the main looper, so callers update
 * views there. A failed fetch is only logged, and the callback never runs for it.
 */
package com.drararel.www.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.FinalHttp;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads small pictures (avatars) on a worker and keeps them while memory allows.
 */
public class AsyncImageLoader {

	/** Told on the main thread when a picture has loaded. */
	public interface ImageCallback {
		void imageLoaded(Drawable drawable, String url);
	}

	/**
	 * Static, so every loader queues its fetches on the same two threads.
	 */
	private static final ExecutorService WORKERS = Executors.newFixedThreadPool(2);

	private final Map<String, SoftReference<Drawable>> cache = new ConcurrentHashMap<String, SoftReference<Drawable>>();

	private final Handler main = new Handler(Looper.getMainLooper());

	/**
	 * The picture when it is kept already; otherwise null, and the callback gets it once loaded.
	 */
	public Drawable loadDrawable(final Context context, final String url, final ImageCallback callback) {
		SoftReference<Drawable> kept = cache.get(url);
		// A soft reference may have been cleared under memory pressure; then the URL is fetched
		// again.
		if (kept != null && kept.get() != null) {
			return kept.get();
		}
		WORKERS.execute(new Runnable() {
			@Override
			public void run() {
				try (InputStream in = new URL(FinalHttp.redirect(url)).openStream()) {
					final Drawable drawable = new BitmapDrawable(context.getResources(), in);
					cache.put(url, new SoftReference<Drawable>(drawable));
					main.post(new Runnable() {
						@Override
						public void run() {
							callback.imageLoaded(drawable, url);
						}
					});
				} catch (Exception e) {
					DebugLog.debug("AsyncImageLoader", "no picture at " + url);
				}
			}
		});
		return null;
	}
}
