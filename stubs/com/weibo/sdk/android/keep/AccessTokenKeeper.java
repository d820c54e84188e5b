// Stand-in for the Sina weibo SDK (a closed sign-in service): keeps the token in prefs.
package com.weibo.sdk.android.keep;

import android.content.Context;

import com.weibo.sdk.android.Oauth2AccessToken;

public class AccessTokenKeeper {

	public static void keepAccessToken(Context context, Oauth2AccessToken token) {
		context.getSharedPreferences("sina_weibo", Context.MODE_PRIVATE).edit().putString("token", token.getToken())
				.putLong("expiresTime", token.getExpiresTime()).commit();
	}
}
