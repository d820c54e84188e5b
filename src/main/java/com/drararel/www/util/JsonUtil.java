/*
 * Turns the server's reply text into maps, beans and lists with org.json. Each parser catches
 * JSONException and NullPointerException, the latter from null text, and returns a fixed fallback
 * instead: null, 0, an empty list or an empty page, as its comment says. Failure is all or
 * nothing: one bad entry discards everything read before it.
 */
package com.drararel.www.util;

import com.drararel.www.bean.CommentItem;
import com.drararel.www.bean.DingMeData;
import com.drararel.www.bean.DingNewsItem;
import com.drararel.www.bean.HeadPortraitData;
import com.drararel.www.bean.HeadPortraitItem;
import com.drararel.www.bean.ListItemObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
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
			// isNull turns JSON null into a Java null; other values stay as org.json gives them,
			// so nested objects and arrays remain JSONObject and JSONArray.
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
			// A missing "list" gives an empty page, and each missing field reads as "" through
			// optString.
			JSONArray arr = json.optJSONArray("list");
			// getJSONObject throws when an entry is not an object, which turns the whole page into
			// the fallback.
			for (int i = 0; arr != null && i < arr.length(); i++) {
				JSONObject entry = arr.getJSONObject(i);
				list.add(new DingNewsItem(entry.optString("uid"), entry.optString("name"), entry.optString("title"), entry.optString("time"),
						entry.optString("body"), entry.optString("header"), entry.optString("voiceuri"), entry.optString("voicetime")));
			}
			return new DingMeData(json.optString("lastid"), list);
		} catch (JSONException | NullPointerException e) {
			return new DingMeData("", null);
		}
	}

	/** A list page's totals: "total" and "maxid" (the id to ask the next page from); null when unreadable. */
	public static Map<String, Object> parseInfo(String text) {
		try {
			JSONObject json = new JSONObject(text);
			Map<String, Object> info = new HashMap<String, Object>();
			// getInt makes "total" required, while a missing "maxid" reads as 0.
			info.put("total", json.getInt("total"));
			info.put("maxid", json.optInt("maxid"));
			return info;
		} catch (JSONException | NullPointerException e) {
			return null;
		}
	}

	/** A list page's posts ("items"); an empty list when there are none. */
	public static ArrayList<ListItemObject> parseItems(String text) {
		ArrayList<ListItemObject> items = new ArrayList<ListItemObject>();
		try {
			JSONArray arr = new JSONObject(text).getJSONArray("items");
			for (int i = 0; i < arr.length(); i++) {
				items.add(new ListItemObject(arr.getJSONObject(i)));
			}
		} catch (JSONException | NullPointerException e) {
			// Clearing drops the items parsed before the failure, so a page is either whole or
			// empty.
			items.clear();
		}
		return items;
	}

	/** A voice or video page's "maxtime": the time to ask the next page from; 0 when unreadable. */
	public static long parseMaxTime(String text) {
		try {
			return new JSONObject(text).getLong("maxtime");
		} catch (JSONException | NullPointerException e) {
			return 0;
		}
	}

	/** The values of a flat reply as text; null when it is no JSON object. */
	public static HashMap<String, String> parseResult(String text) {
		try {
			JSONObject json = new JSONObject(text);
			HashMap<String, String> map = new HashMap<String, String>();
			for (Iterator<String> it = json.keys(); it.hasNext();) {
				String key = it.next();
				// optString writes every value as text, so 1 becomes "1" and a nested object
				// becomes its JSON text.
				map.put(key, json.optString(key));
			}
			return map;
		} catch (JSONException | NullPointerException e) {
			return null;
		}
	}

	/** A bind reply: result, result_msg, id, name, sex, profile, weibo, role. */
	public static HashMap<String, String> parseBindResult(String text) {
		// Bind and voice replies are flat, so both are read through parseResult.
		return parseResult(text);
	}

	/** A comment upload's reply: code ("1" sent) and desc. */
	public static Map<String, String> parseVoiceResult(String text) {
		return parseResult(text);
	}

	/** A post; null when the server knows no such post. */
	public static ListItemObject parsePostDetail(String text) {
		try {
			JSONObject json = new JSONObject(text);
			// Only the presence of "wid" decides between a post and null.
			return json.has("wid") ? new ListItemObject(json) : null;
		} catch (JSONException | NullPointerException e) {
			return null;
		}
	}

	/** The likers of a post: {"count": n, "list": [...]}; null when unreadable. */
	public static HeadPortraitData parseHeadPortraits(String text) {
		try {
			JSONObject json = new JSONObject(text);
			List<HeadPortraitItem> items = new ArrayList<HeadPortraitItem>();
			// Both "list" and "count" are required; either one missing gives null.
			JSONArray list = json.getJSONArray("list");
			for (int i = 0; i < list.length(); i++) {
				items.add(new HeadPortraitItem(list.getJSONObject(i)));
			}
			return new HeadPortraitData(json.getInt("count"), items);
		} catch (JSONException | NullPointerException e) {
			return null;
		}
	}

	/**
	 * A page of comments: {"hot": [...], "data": [...]}. On the first page the hot comments come
	 * first, each marked hot, and the first of each section shows its section title; the first
	 * comment carries how many are hot. Unreadable text gives an empty list.
	 */
	public static ArrayList<CommentItem> parseCommentList(String text, boolean firstPage) {
		ArrayList<CommentItem> list = new ArrayList<CommentItem>();
		try {
			JSONObject json = new JSONObject(text);
			// Later pages ignore "hot" entirely, so hotNum stays 0.
			JSONArray hot = firstPage ? json.optJSONArray("hot") : null;
			int hotNum = hot == null ? 0 : hot.length();
			// For a first page with 2 hot and 3 data entries, the list is hot0 (title), hot1,
			// data0 (title), data1, data2, and hot0 carries hotNum 2. On a later page the same
			// reply gives data0, data1, data2 with no titles and hotNum 0.
			for (int i = 0; i < hotNum; i++) {
				CommentItem item = new CommentItem(hot.getJSONObject(i));
				item.setIshot(true);
				item.setTagIsShow(i == 0);
				list.add(item);
			}
			// getJSONArray makes "data" required even on the first page; without it the hot
			// comments are dropped too.
			JSONArray data = json.getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				CommentItem item = new CommentItem(data.getJSONObject(i));
				item.setIshot(false);
				item.setTagIsShow(firstPage && i == 0);
				list.add(item);
			}
			if (!list.isEmpty()) {
				// hotNum sits on the first item, which is a hot one whenever any hot comments
				// exist.
				list.get(0).setHotNum(hotNum);
			}
		} catch (JSONException | NullPointerException e) {
			list.clear();
		}
		return list;
	}
}
