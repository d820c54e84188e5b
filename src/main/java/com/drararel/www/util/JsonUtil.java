package com.drararel.www.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the server's JSON replies.
 */
public final class JsonUtil {

	/**
	 * The top-level values of an object; null when the text is no JSON object.
	 */
	public static HashMap<String, Object> toMap(JSONObject json) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		for (Iterator<String> it = json.keys(); it.hasNext();) {
			String key = it.next();
			map.put(key, json.isNull(key) ? null : json.opt(key));
		}
		return map;
	}

	/**
	 * The counts of the remind reply (imgNewCount, dzNewCount, msgCenter ...); null when it is no
	 * JSON object.
	 */
	public static Map<String, Object> parseRemindCounts(String text) {
		try {
			return toMap(new JSONObject(text));
		} catch (JSONException | NullPointerException e) {
			return null;
		}
	}
}
