/*
 * Reads and updates collectTable through the shared DbHelper. New rows start with synced at 0,
 * getCachedIds returns the ids still at 0, and markSynced sets a row to 1 so it is not returned
 * again.
 */
package com.drararel.www.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.drararel.www.bean.ListItemObject;

import java.util.ArrayList;

/**
 * The posts collected on this device, and which of them the user's account does not have yet.
 */
public class CacheManager {

	private final DbHelper db;

	public CacheManager(Context context) {
		db = DbHelper.get(context);
	}

	/** The collected posts not yet sent to the account. */
	public ArrayList<String> getCachedIds() {
		ArrayList<String> ids = new ArrayList<String>();
		// try-with-resources closes the cursor even if reading fails.
		try (Cursor c = db.getReadableDatabase().rawQuery("SELECT id FROM collectTable WHERE synced = 0", null)) {
			while (c.moveToNext()) {
				ids.add(c.getString(0));
			}
		}
		return ids;
	}

	public void markSynced(String id) {
		ContentValues values = new ContentValues();
		values.put("synced", 1);
		db.getWritableDatabase().update("collectTable", values, "id = ?", new String[] { id });
	}

	/** Marks the post as collected when it is. */
	public void apply(ListItemObject item) {
		// collect becomes true whenever a row with the post's wid exists, whether synced or not.
		try (Cursor c = db.getReadableDatabase().rawQuery("SELECT 1 FROM collectTable WHERE id = ?", new String[] { item.getWid() })) {
			item.setCollect(c.moveToFirst());
		}
	}
}
