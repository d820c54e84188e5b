/*
 * Opens the SQLite file neihan.db at schema version 1, creates its four tables on first open and
 * hands out one shared helper through get. The data classes all go through get and then use insert
 * or deleteRow.
 */
package com.drararel.www.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local store: liked comments, sent comments, collected posts and the signed-in users.
 */
public class DbHelper extends SQLiteOpenHelper {

	private static DbHelper shared;

	private final Context app;

	public DbHelper(Context context) {
		// Both the helper and its field hold the application context rather than the one passed
		// in, so no screen is kept alive by it.
		super(context.getApplicationContext(), "neihan.db", null, 1);
		app = context.getApplicationContext();
	}

	/** The app's one helper, so the store keeps one connection. */
	public static synchronized DbHelper get(Context context) {
		// A different application context replaces the helper, and the old one is closed first.
		if (shared == null || shared.app != context.getApplicationContext()) {
			if (shared != null) {
				shared.close();
			}
			shared = new DbHelper(context);
		}
		return shared;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE ding (cid TEXT PRIMARY KEY)");
		db.execSQL("CREATE TABLE comments (dataid TEXT, content TEXT)");
		db.execSQL("CREATE TABLE collectTable (id TEXT PRIMARY KEY, data BLOB, synced INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE users (uid TEXT PRIMARY KEY, name TEXT, sex TEXT, profile TEXT, weibo TEXT, role INTEGER, expires INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Deletes the row of a table whose first column is id. */
	public void deleteRow(String table, String id) {
		// Example: "users" deletes by uid, "collectTable" by id, and any other table name by cid.
		String column = "collectTable".equals(table) ? "id" : table.equals("users") ? "uid" : "cid";
		getWritableDatabase().delete(table, column + " = ?", new String[] { id });
	}

	void insert(String table, ContentValues values) {
		// On a primary-key clash the old row is removed and the new one is inserted.
		getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
