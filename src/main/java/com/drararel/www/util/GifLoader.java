/*
 * Downloads a picture on one shared worker thread into the file that ImageUtil.getImageFile names,
 * and skips it when that file already exists. The constructor sets a default cache directory only
 * if none is set yet.
 */
package com.drararel.www.util;

import android.content.Context;

import com.androidex.util.ImageUtil;

import net.tsz.afinal.FinalHttp;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches a post's picture into the image cache ahead of its view, so it shows at once.
 */
public class GifLoader {

	/**
	 * One thread, so downloads run in order, and a second request for the same URL finds the file
	 * already present.
	 */
	private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

	public GifLoader(Context context) {
		if (ImageUtil.cacheDir == null) {
			ImageUtil.cacheDir = new File(context.getCacheDir(), "images");
		}
	}

	public void load(final String url) {
		if (url == null || url.isEmpty()) {
			return;
		}
		WORKER.execute(() -> {
			File file = ImageUtil.getImageFile(url);
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				// Writing to a ".part" file and then moving it in keeps a half-written download
				// from ever sitting under the final name; any failure deletes the part file.
				File part = new File(file.getPath() + ".part");
				try (InputStream in = new URL(FinalHttp.redirect(url)).openStream()) {
					Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
					Files.move(part.toPath(), file.toPath(), StandardCopyOption.ATOMIC_MOVE);
				} catch (Exception e) {
					part.delete();
				}
			}
		});
	}
}
