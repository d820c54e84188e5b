/*
 * Passes messages to android.util.Log: log and debug both write at debug level, info at info
 * level.
 */
package com.drararel.www.util;

import android.util.Log;

/**
 * The app's log.
 */
public final class DebugLog {

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}
}
