/*
 * Checks the external storage state and creates folders.
 */
package com.zaldarel.sdk.utils;

import android.os.Environment;

import java.io.File;

public final class StorageUtils {

	public static boolean isMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean makeDir(String path) {
		File dir = new File(path);
		// True when the folder already exists or mkdirs creates it; false when creation fails or a
		// file already has that path.
		return dir.isDirectory() || dir.mkdirs();
	}
}
