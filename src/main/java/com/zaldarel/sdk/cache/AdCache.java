/*
 * Keeps one process-wide cache over BaseCache's storage. Configs are read through getAdvert by key
 * and ad mode, and raw text is written and read as files under a key.
 */
package com.zaldarel.sdk.cache;

import android.content.Context;

import com.zaldarel.sdk.bean.AdPosConfig;

/**
 * 广告模板的文件缓存
 */
public class AdCache extends BaseCache {

	private static AdCache instance;

	private AdCache(Context context) {
		super(context);
	}

	/**
	 * Only the context passed on the first call reaches the constructor.
	 */
	public static synchronized AdCache getInstance(Context context) {
		if (instance == null) {
			instance = new AdCache(context);
		}
		return instance;
	}

	public AdPosConfig getConfig(String key, int adMode) {
		return getAdvert(key, adMode);
	}

	public boolean saveData(String key, String data) {
		return writeFile(key, data);
	}

	public String readData(String key) {
		return readFile(key);
	}
}
