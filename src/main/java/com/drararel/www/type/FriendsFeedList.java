/*
 * Parses one page of the friends' feed from a JSON reply into paging info and a list of posts.
 * Parsing never throws: unreadable text becomes an empty object, so the page has readid "",
 * hasmore "false" and no items.
 */
package com.drararel.www.type;

import com.drararel.www.bean.ListItemObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A page of the friends' feed: {"info": {"readid", "hasmore"}, "items": [...]}; unreadable text
 * is a page with nothing more to read.
 */
public class FriendsFeedList {

	/** Where the next page starts, and whether there is one ("false" when not). */
	public static class Info {
		private final String readid;
		private final String hasMore;

		Info(String readid, String hasMore) {
			this.readid = readid;
			this.hasMore = hasMore;
		}

		public String getReadid() {
			return readid;
		}

		public String getHasMore() {
			return hasMore;
		}
	}

	private final Info info;

	private final ArrayList<ListItemObject> items = new ArrayList<ListItemObject>();

	public FriendsFeedList(String text) {
		JSONObject json;
		try {
			json = new JSONObject(text);
		} catch (Exception e) {
			json = new JSONObject();
		}
		JSONObject infoJson = json.optJSONObject("info");
		// A missing "hasmore" reads as "false" and a missing "readid" as "".
		info = infoJson == null ? new Info("", "false") : new Info(infoJson.optString("readid"), infoJson.optString("hasmore", "false"));
		JSONArray arr = json.optJSONArray("items");
		for (int k = 0; arr != null && k < arr.length(); k++) {
			// An array element that is not an object is passed to ListItemObject as null.
			items.add(new ListItemObject(arr.optJSONObject(k)));
		}
	}

	public Info getInfo() {
		return info;
	}

	public ArrayList<ListItemObject> getItems() {
		return items;
	}
}
