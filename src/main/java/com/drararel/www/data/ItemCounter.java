/*
 * Counts the entries directly inside HomeGroup.cacheDir, files and folders alike.
 */
package com.drararel.www.data;

import com.drararel.www.activity.HomeGroup;

import java.io.File;

/**
 * Counts the pictures kept in the app's image cache.
 */
public class ItemCounter {

	public ItemCounter(HomeGroup homeGroup) {
	}

	public int count() {
		File[] files = HomeGroup.cacheDir == null ? null : HomeGroup.cacheDir.listFiles();
		// 0 when no cache folder is set or the folder cannot be listed.
		return files == null ? 0 : files.length;
	}
}
