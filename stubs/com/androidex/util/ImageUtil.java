// Replacement for the androidex image library (not served): where a picture's cached file is.
package com.androidex.util;

import java.io.File;

public class ImageUtil {

	/** The folder of cached pictures; the app sets it, else the first image view does. */
	public static File cacheDir;

	/** The cache file of a picture's address (it may not exist yet). */
	public static File getImageFile(String url) {
		return new File(cacheDir, Integer.toHexString(String.valueOf(url).hashCode()));
	}
}
