/*
 * Checks whether a user has bound a given weibo by scanning the user's stored weibo info, a
 * ';'-separated list of name=account entries.
 */
package com.drararel.www.data;

import android.content.Context;

/**
 * The weibo accounts a share goes out through: the signed-in user's bound weibos.
 */
public class WeiboLoader {

	private final DataLoader users;

	public WeiboLoader(Context context) {
		users = new DataLoader(context);
	}

	/** Whether the user bound the weibo ("sina" or "qq"). */
	public boolean isBound(String uid, String weibo) {
		for (String entry : users.getWeiboInfo(uid).split(";")) {
			// Matching on "name=" keeps "sina" from matching an entry whose name merely starts
			// with it.
			if (entry.startsWith(weibo + "=")) {
				return true;
			}
		}
		return false;
	}
}
