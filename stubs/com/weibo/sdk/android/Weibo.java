// Stand-in for the Sina weibo SDK (a closed sign-in service): the app's key and redirect page.
package com.weibo.sdk.android;

public class Weibo {

	public final String appKey;

	public final String redirectUrl;

	public Weibo(String appKey, String redirectUrl) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
	}
}
