/*
 * Keeps two tables through the shared DbHelper: ding, with one row per liked comment id, and
 * comments, with one row per text sent on a post.
 */
package com.drararel.www.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments this device liked, and the texts it sent on each post (so one text is not sent
 * twice).
 */
public class CommentDb {

	private final DbHelper db;

	public CommentDb(Context context) {
		db = DbHelper.get(context);
	}

	public List<String> getDingIds() {
		List<String> ids = new ArrayList<String>();
		try (Cursor c = db.getReadableDatabase().rawQuery("SELECT cid FROM ding", null)) {
			while (c.moveToNext()) {
				ids.add(c.getString(0));
			}
		}
		return ids;
	}

	public boolean isDing(String cid) {
		try (Cursor c = db.getReadableDatabase().rawQuery("SELECT 1 FROM ding WHERE cid = ?", new String[] { String.valueOf(cid) })) {
			return c.moveToFirst();
		}
	}

	public void addDing(String cid) {
		ContentValues values = new ContentValues();
		values.put("cid", cid);
		// insert replaces on conflict and cid is the primary key, so liking twice still leaves one
		// row.
		db.insert("ding", values);
	}

	public void removeDing(String cid) {
		// deleteRow picks the cid column for the ding table.
		db.deleteRow("ding", cid);
	}

	/**
	 * Matches only the exact text on the same post; comments has no key, so saveComment with a
	 * repeated pair adds a second row.
	 */
	public boolean hasComment(String dataid, String content) {
		try (Cursor c = db.getReadableDatabase().rawQuery("SELECT 1 FROM comments WHERE dataid = ? AND content = ?",
				new String[] { String.valueOf(dataid), content })) {
			return c.moveToFirst();
		}
	}

	public void saveComment(String dataid, String content) {
		ContentValues values = new ContentValues();
		values.put("dataid", dataid);
		values.put("content", content);
		db.insert("comments", values);
	}
}
