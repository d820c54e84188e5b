/*
 * Signs report parameters: sign joins the sorted key=value pairs with "&", appends a fixed key and
 * returns the MD5 digest as lowercase hex.
 */
package com.zaldarel.sdk.report;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 汇报签名：按键排序的 key=value 以 & 相连，加上密钥后取 MD5
 */
public final class ReportAuth {

	private static final String SECRET = "zaldarel_report";

	public static String sign(TreeMap<String, String> params) {
		StringBuilder sb = new StringBuilder();
		// TreeMap iterates in key order, so {b=2, a=1} always yields "a=1&b=2" whatever order the
		// pairs were inserted in. A null value is written as "null".
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		sb.append(SECRET);
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
				// Each byte becomes two hex digits, negative bytes included, so the result is
				// always 32 characters long.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 is a required algorithm on Java platforms, so this checked exception is rethrown
			// unchecked rather than declared.
			throw new IllegalStateException(e);
		}
	}
}
