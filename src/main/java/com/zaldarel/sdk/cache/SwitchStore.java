/*
 * Stores SDK switch values and per-entry settings as preferences through BaseCache, using one
 * process-wide instance.
 */
package com.zaldarel.sdk.cache;

import android.content.Context;

import com.zaldarel.sdk.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SDK开关数据：开关值和每个入口的设置
 */
public class SwitchStore extends BaseCache {

	private static SwitchStore instance;

	private SwitchStore(Context context) {
		super(context);
	}

	public static synchronized SwitchStore getInstance(Context context) {
		if (instance == null) {
			instance = new SwitchStore(context);
		}
		return instance;
	}

	public void put(String key, String value) {
		// Null is turned into "" before it reaches setPref, so setPref never receives null from
		// here.
		setPref(key, value == null ? "" : value);
	}

	/**
	 * Each entry is kept as JSON under "entry@" and its id.
	 */
	public void saveEntries(JSONArray entries) {
		// Elements that are not objects are skipped. An entry without "id" is stored under a key
		// ending in "null". Entries that share an id share one key, and the later one is written
		// last.
		for (int i = 0; i < entries.length(); i++) {
			JSONObject entry = entries.optJSONObject(i);
			if (entry != null) {
				setPref("entry" + keySeparator + JsonUtils.getString(entry, "id"), entry.toString());
			}
		}
	}
}
