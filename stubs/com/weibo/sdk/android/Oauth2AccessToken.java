// Stand-in for the Sina weibo SDK (a closed sign-in service): an OAuth token and when it ends.
package com.weibo.sdk.android;

public class Oauth2AccessToken {

	private final String token;

	private final long expiresTime;

	/** expiresIn is in seconds from now. */
	public Oauth2AccessToken(String token, String expiresIn) {
		this.token = token;
		this.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	public String getToken() {
		return token;
	}

	/** The end of the token's life, in milliseconds. */
	public long getExpiresTime() {
		return expiresTime;
	}

	public boolean isSessionValid() {
		return token != null && !token.isEmpty() && System.currentTimeMillis() < expiresTime;
	}
}
