// Replacement for the androidex async image view (not served): shows a placeholder, then the
// picture from the file cache (ImageUtil) or, failing that, from the network, and tells its
// ImageListener each step on the main thread.
package com.androidex.widget.asyncimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.androidex.util.ImageUtil;

import net.tsz.afinal.FinalHttp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageView extends ImageView {

	/** The steps of one load. */
	public interface ImageListener {
		void onImageLocalPre(String imgUrl);

		Bitmap onImageLocalBitmap(String imgUrl, Bitmap bitmap);

		void onImageLocalCompleted(String imgUrl, boolean isSucc);

		void onImageRemotePre(String imgUrl, int totalPkgCount);

		void onImageRemoteProgressUpdate(String imgUrl, int progress);

		void onImageRemoteCompleted(String imgUrl, boolean isSucc);
	}

	private static final ExecutorService WORKERS = Executors.newFixedThreadPool(3);

	private static final Map<String, Bitmap> MEMORY = new ConcurrentHashMap<String, Bitmap>();

	private final Handler main = new Handler(Looper.getMainLooper());

	private ImageListener listener;

	private String current;

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (ImageUtil.cacheDir == null) {
			ImageUtil.cacheDir = new File(context.getCacheDir(), "images");
		}
		ImageUtil.cacheDir.mkdirs();
	}

	public static void clearCache() {
		MEMORY.clear();
	}

	public void setImageListenerSpare(ImageListener l) {
		listener = l;
	}

	public void setAsyncCacheImage(String url, int defaultRes) {
		setAsyncCacheImage(url, null, defaultRes);
	}

	/** Loads url (from dynUrl when it is given, which is the same picture on a faster host). */
	public void setAsyncCacheImage(String url, String dynUrl, int defaultRes) {
		setImageResource(defaultRes);
		load(url, dynUrl == null || dynUrl.isEmpty() ? url : dynUrl);
	}

	public void reloadAsyncImage(String url) {
		MEMORY.remove(url);
		load(url, url);
	}

	private void load(final String url, final String from) {
		current = url;
		if (url == null || url.isEmpty()) {
			return;
		}
		final File file = ImageUtil.getImageFile(url);
		if (listener != null) {
			listener.onImageLocalPre(url);
		}
		WORKERS.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = MEMORY.get(url);
				if (bitmap == null && file.exists()) {
					bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				}
				if (bitmap != null) {
					show(url, bitmap, true);
					return;
				}
				onMain(new Runnable() {
					public void run() {
						if (listener != null) {
							listener.onImageRemotePre(url, 1);
						}
					}
				});
				bitmap = fetch(from, file);
				if (bitmap == null) {
					onMain(new Runnable() {
						public void run() {
							if (listener != null) {
								listener.onImageRemoteCompleted(url, false);
							}
						}
					});
					return;
				}
				onMain(new Runnable() {
					public void run() {
						if (listener != null) {
							listener.onImageRemoteProgressUpdate(url, 100);
							listener.onImageRemoteCompleted(url, true);
						}
					}
				});
				show(url, bitmap, true);
			}
		});
	}

	private void show(final String url, final Bitmap loaded, final boolean ok) {
		MEMORY.put(url, loaded);
		onMain(new Runnable() {
			public void run() {
				if (!url.equals(current)) {
					return;
				}
				Bitmap bitmap = listener == null ? loaded : listener.onImageLocalBitmap(url, loaded);
				setImageBitmap(bitmap == null ? loaded : bitmap);
				if (listener != null) {
					listener.onImageLocalCompleted(url, ok);
				}
			}
		});
	}

	private void onMain(Runnable r) {
		main.post(r);
	}

	private static Bitmap fetch(String address, File file) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(FinalHttp.redirect(address)).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] chunk = new byte[8192];
				for (int n; (n = in.read(chunk)) != -1;) {
					buf.write(chunk, 0, n);
				}
			}
			byte[] data = buf.toByteArray();
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap != null) {
				try (FileOutputStream out = new FileOutputStream(file)) {
					out.write(data);
				}
			}
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}
}
