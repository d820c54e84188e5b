/*
 * Reads and writes the users table through the shared DbHelper, one row per uid. saveBindInfo
 * writes a whole row, while updateProfile and saveExpiresTime change columns of a row that must
 * already exist. The getters return null, "" or 0 when no row matches.
 */
package com.drararel.www.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.drararel.www.bean.UserItem;

import java.util.Map;

/**
 * The signed-in users kept on this device: name, sex, avatar, the weibos they bound
 * ("sina=...;qq=...") and when their weibo token ends.
 */
public class DataLoader {

	private final DbHelper db;

	public DataLoader(Context context) {
		db = DbHelper.get(context);
	}

	/** The kept user; null when the device has none under uid. */
	public UserItem getUser(String uid) {
		UserItem user = null;
		try (Cursor c = db.getReadableDatabase().rawQuery("SELECT name, sex, profile FROM users WHERE uid = ?",
				new String[] { String.valueOf(uid) })) {
			// Only the first matching row is read; uid is the key, so there is at most one.
			if (c.moveToFirst()) {
				user = new UserItem();
				user.setName(c.getString(0));
				user.setSex(c.getString(1));
				user.setProfile(c.getString(2));
			}
		}
		return user;
	}

	/** The weibos the user bound, as "sina=...;qq=..."; "" when none. */
	public String getWeiboInfo(String uid) {
		try (Cursor c = db.getReadableDatabase().rawQuery("SELECT weibo FROM users WHERE uid = ?", new String[] { String.valueOf(uid) })) {
			// A stored null weibo also gives "", so callers never get null.
			return c.moveToFirst() && c.getString(0) != null ? c.getString(0) : "";
		}
	}

	/** Keeps what a bind reply says of the user: name, sex, profile and the bound weibos (weibo). */
	public void saveBindInfo(String uid, Map<String, String> info) {
		ContentValues values = new ContentValues();
		values.put("uid", uid);
		// Keys missing from the map are stored as null.
		values.put("name", info.get("name"));
		values.put("sex", info.get("sex"));
		values.put("profile", info.get("profile"));
		values.put("weibo", info.get("weibo"));
		values.put("role", info.get("role"));
		// Replacing on the uid key drops the old row, so its expires value is lost and must be
		// saved again after a bind.
		db.insert("users", values);
	}

	/** Updates the kept user's name, sex and avatar. */
	public void updateProfile(String uid, Map<String, String> profile) {
		ContentValues values = new ContentValues();
		values.put("name", profile.get("name"));
		values.put("sex", profile.get("sex"));
		values.put("profile", profile.get("profile"));
		// Changes nothing when no row has this uid.
		db.getWritableDatabase().update("users", values, "uid = ?", new String[] { String.valueOf(uid) });
	}

	/** The user's role (1 reader, 2 superuser); 0 for a user not kept here. */
	public int getRole(String uid) {
		try (Cursor c = db.getReadableDatabase().rawQuery("SELECT role FROM users WHERE uid = ?", new String[] { String.valueOf(uid) })) {
			return c.moveToFirst() ? c.getInt(0) : 0;
		}
	}

	public void saveExpiresTime(String uid, long expiresTime) {
		ContentValues values = new ContentValues();
		values.put("expires", expiresTime);
		// Stores the given long unchanged; no row is written when the user is not kept.
		db.getWritableDatabase().update("users", values, "uid = ?", new String[] { uid });
	}
}
