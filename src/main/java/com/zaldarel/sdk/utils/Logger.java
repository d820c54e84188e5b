/*
 * Wraps android.util.Log behind one gate: a call logs when its show flag is true or debugMode is
 * on.
 */
package com.zaldarel.sdk.utils;

import android.util.Log;

/**
 * SDK日志，show 为 false 的日志只在调试时输出
 */
public final class Logger {

	public static boolean debugMode = false;

	private static boolean on(boolean show) {
		return show || debugMode;
	}

	/**
	 * log and debug both write at debug level.
	 */
	public static void log(boolean show, String tag, String msg) {
		if (on(show)) {
			Log.d(tag, msg);
		}
	}

	public static void info(boolean show, String tag, String msg) {
		if (on(show)) {
			Log.i(tag, msg);
		}
	}

	public static void debug(boolean show, String tag, String msg) {
		if (on(show)) {
			Log.d(tag, msg);
		}
	}

	public static void verbose(boolean show, String tag, String msg) {
		if (on(show)) {
			Log.v(tag, msg);
		}
	}

	/**
	 * The throwable is passed on, so its stack trace is logged with the message.
	 */
	public static void error(boolean show, String tag, String msg, Throwable t) {
		if (on(show)) {
			Log.e(tag, msg, t);
		}
	}
}
