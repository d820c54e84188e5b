/*
 * Turns server text into numbers.
 */
package com.zaldarel.sdk.utils;

public final class ValueUtils {

	/**
	 * A mode number from the server's text; -1 when it is missing or not a number.
	 */
	public static int parseMode(String value) {
		try {
			// Null raises NullPointerException and bad text raises NumberFormatException, and both
			// are caught: " 7 " gives 7, while "7.5" gives -1.
			return Integer.parseInt(value.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}
}
