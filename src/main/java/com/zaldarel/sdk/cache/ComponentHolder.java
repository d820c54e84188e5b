/*
 * Keeps one process-wide ImageLoader that BannerView, SingleLineView and AdvertViewFactory share
 * for their images.
 */
package com.zaldarel.sdk.cache;

import android.content.Context;

import com.zaldarel.sdk.utils.StorageUtils;
import com.zaldarel.sdk.xfinal.ImageLoader;

/**
 * SDK中共用的组件
 */
public class ComponentHolder extends BaseCache {

	private static ComponentHolder instance;

	public final ImageLoader imageLoader = new ImageLoader();

	private ComponentHolder(Context context) {
		super(context);
		// The image folder is created only when external storage is mounted. Otherwise ImageLoader
		// finds no folder, skips writing image files and keeps images in memory only.
		if (StorageUtils.isMounted()) {
			StorageUtils.makeDir(imageCacheDir);
		}
	}

	public static synchronized ComponentHolder getInstance(Context context) {
		if (instance == null) {
			instance = new ComponentHolder(context);
		}
		return instance;
	}
}
