/*
 * Reads the votes preferences, which hold one string per post wid, and copies the vote onto a
 * post.
 */
package com.drararel.www.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.drararel.www.bean.ListItemObject;

/**
 * The user's votes on posts ("ding" or "cai" by post id), as LayoutSizeHelper keeps them.
 */
public class ItemCache {

	private final SharedPreferences votes;

	public ItemCache(Context context) {
		votes = context.getSharedPreferences("votes", Context.MODE_PRIVATE);
	}

	/** Marks the post with the user's vote on it, if any. */
	public void apply(ListItemObject item) {
		// A post with no entry reads as "" and keeps its flags; only "ding" and "cai" change
		// anything, and neither clears the other flag.
		String vote = votes.getString(item.getWid(), "");
		if ("ding".equals(vote)) {
			item.setFlag("ding");
		} else if ("cai".equals(vote)) {
			item.setCai_flag("cai");
		}
	}
}
