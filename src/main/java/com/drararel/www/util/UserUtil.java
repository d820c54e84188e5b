/*
 * Reads and writes the "weiboprefer" preferences: the user id, the bind flag, the app version, and
 * the remind time and data. The theme comes from a separate "settings" file. Writes use commit, so
 * they are on disk when the call returns. The remind request is built from what was stored, so
 * storeString must have run first or "ver" goes out empty.
 */
package com.drararel.www.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.drararel.www.data.DataLoader;

import net.tsz.afinal.http.AjaxParams;

/**
 * The signed-in user and what the app remembers of the server's reminders.
 */
public final class UserUtil {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("weiboprefer", Context.MODE_PRIVATE);
	}

	/** The signed-in user's id; "" when nobody is signed in. */
	public static String getUserId(Context context) {
		return prefs(context).getString("id", "");
	}

	/** The reading theme: 0 day, 1 night. */
	public static int getThemeMode(Context context) {
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("theme", 0);
	}

	public static void saveRemindTime(Context context, long time) {
		prefs(context).edit().putLong("remind_time", time).commit();
	}

	public static void saveRemindData(Context context, String data) {
		prefs(context).edit().putString("remind_data", data).commit();
	}

	/** Keeps the running app version, which the remind request reports. */
	public static void storeString(Context context, String version) {
		prefs(context).edit().putString("version", version).commit();
	}

	/**
	 * The remind request: the server counts the posts of each kind, which the home screen compares
	 * with the counts seen when each tab was last opened.
	 */
	public static AjaxParams buildRemindParams(Context context) {
		AjaxParams params = new AjaxParams();
		params.put("c", "system");
		params.put("a", "remind");
		// A signed-out user sends an empty uid.
		params.put("uid", getUserId(context));
		params.put("ver", prefs(context).getString("version", ""));
		return params;
	}

	/** The signed-in user's role: 1 reader, 2 superuser; 0 when nobody is signed in. */
	public static int getUserRole(Context context) {
		// The role comes from DataLoader for the stored id, so a signed-out user asks with an
		// empty id.
		return new DataLoader(context).getRole(getUserId(context));
	}

	/** After a bind, keeps the user id and marks the sign-in as local. */
	public static void saveBindState(Context context, String uid, String localLogin) {
		// Both keys go in one edit, so they are written together.
		prefs(context).edit().putString("id", uid).putString("locallogin", localLogin).commit();
	}
}
