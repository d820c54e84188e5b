/*
 * Reads JSON without throwing for missing data. has treats a null object, a missing key and JSON
 * null alike, and the getters build on it to return null instead of failing.
 */
package com.zaldarel.sdk.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 容错的JSON读取：缺少的节点读作 null
 */
public final class JsonUtils {

	public static boolean has(JSONObject json, String key) {
		return json != null && json.has(key) && !json.isNull(key);
	}

	public static String getString(JSONObject json, String key) {
		// Non-string values come back as their text, so 5 gives "5" and true gives "true".
		return has(json, key) ? json.opt(key).toString() : null;
	}

	/**
	 * The node as an object, also when the server sends it as a JSON string.
	 */
	public static JSONObject getObject(JSONObject json, String key) {
		if (!has(json, key)) {
			return null;
		}
		Object value = json.opt(key);
		if (value instanceof JSONObject) {
			return (JSONObject) value;
		}
		// A string holding {"a":1} is parsed into an object. Text that is not a JSON object gives
		// null instead of an exception.
		try {
			return new JSONObject(value.toString());
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * The values of an object, in the order of its keys; an empty array for null.
	 */
	public static JSONArray toArray(JSONObject json) {
		JSONArray arr = new JSONArray();
		if (json != null) {
			for (Iterator<String> it = json.keys(); it.hasNext();) {
				arr.put(json.opt(it.next()));
			}
		}
		return arr;
	}
}
