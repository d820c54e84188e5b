/*
 * Keeps collected posts as rows of collectTable in DbHelper, keyed by post id with the post text
 * as data. Both collect paths check for the id first, so a duplicate answers 7 instead of a failed
 * insert; then they insert and mark the item collected. Removal touches no row here: cancelCollect
 * only clears the flag and asks the handler to delete.
 */
package com.drararel.www.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;

import com.drararel.www.bean.ListItemObject;
import com.drararel.www.data.DbHelper;

/**
 * The posts collected on this device (table collectTable). Each result goes to the handler: 7
 * already collected, 11 collected (with the post id), 12 not collected, 829 to remove (with the
 * post id), 100001 forwarded and collected.
 */
public class CollectUtil {

	private static boolean has(DbHelper db, String wid) {
		// The id goes in as a bound argument; moveToFirst is true only when a row matched.
		try (Cursor c = db.getReadableDatabase().rawQuery("SELECT 1 FROM collectTable WHERE id = ?", new String[] { wid })) {
			return c.moveToFirst();
		}
	}

	private static boolean save(DbHelper db, ListItemObject item) {
		ContentValues values = new ContentValues();
		values.put("id", item.getWid());
		values.put("data", item.getContent());
		// insert returns -1 when the row cannot be written, and callers report that as 12.
		return db.getWritableDatabase().insert("collectTable", null, values) != -1;
	}

	/** Collects the post in "data". */
	public static void addCollect(Context context, Handler handler, Bundle bundle) {
		ListItemObject item = (ListItemObject) bundle.getSerializable("data");
		DbHelper db = DbHelper.get(context);
		if (has(db, item.getWid())) {
			handler.sendEmptyMessage(7);
		} else if (save(db, item)) {
			item.setCollect(true);
			handler.obtainMessage(11, item.getWid()).sendToTarget();
		} else {
			handler.sendEmptyMessage(12);
		}
	}

	/** Takes the post "wid" out of the collection: the handler removes its row (829). */
	public static void cancelCollect(Context context, Handler handler, Bundle bundle) {
		((ListItemObject) bundle.getSerializable("data")).setCollect(false);
		// The id comes from the bundle's "wid", not from the item in "data".
		handler.obtainMessage(829, bundle.getString("wid")).sendToTarget();
	}

	/** Collects a post just forwarded. */
	public static void collect(Context context, Handler handler, ListItemObject item) {
		DbHelper db = DbHelper.get(context);
		if (has(db, item.getWid())) {
			handler.sendEmptyMessage(7);
		} else if (save(db, item)) {
			item.setCollect(true);
			handler.obtainMessage(100001, item.getWid()).sendToTarget();
		} else {
			handler.sendEmptyMessage(12);
		}
	}
}
