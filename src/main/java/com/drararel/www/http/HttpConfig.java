/*
 * Holds a time-out in milliseconds, a retry count and a charset, and copies all three onto an
 * HttpClient in applyTo.
 */
package com.drararel.www.http;

import android.content.Context;

import com.zaldarel.sdk.xfinal.HttpClient;

/**
 * The app's settings for an upload client: time-out, retries and charset.
 */
public class HttpConfig {

	final int timeout;

	final int retryCount;

	final String charset;

	private HttpConfig(int timeout, int retryCount, String charset) {
		this.timeout = timeout;
		this.retryCount = retryCount;
		this.charset = charset;
	}

	/** Uploads may be slow: a minute, with one retry. */
	public static HttpConfig create(Context context) {
		// 60000 ms is the one-minute time-out.
		return new HttpConfig(60000, 1, "utf-8");
	}

	public void applyTo(HttpClient client) {
		client.setTimeout(timeout);
		client.setRetryCount(retryCount);
		client.setCharset(charset);
	}
}
