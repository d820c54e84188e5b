package com.drararel.www.util;

import com.drararel.www.bean.DingMeData;
import com.drararel.www.bean.DingNewsItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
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

	/**
	 * A page of "ding me" messages: {"lastid": ..., "list": [{uid, name, title, time, body,
	 * header, voiceuri, voicetime}]}. Unreadable text gives a page with no list.
	 */
	public static DingMeData parseDingMeData(String text) {
		try {
			JSONObject json = new JSONObject(text);
			ArrayList<DingNewsItem> list = new ArrayList<DingNewsItem>();
			JSONArray arr = json.optJSONArray("list");
			for (int i = 0; arr != null && i < arr.length(); i++) {
				JSONObject o = arr.getJSONObject(i);
				list.add(new DingNewsItem(o.optString("uid"), o.optString("name"), o.optString("title"), o.optString("time"),
						o.optString("body"), o.optString("header"), o.optString("voiceuri"), o.optString("voicetime")));
			}
			return new DingMeData(json.optString("lastid"), list);
		} catch (JSONException | NullPointerException e) {
			return new DingMeData("", null);
		}
	}
}
