// Stand-in for the Tencent weibo SDK's Util (a closed sign-in service): the app's OAuth config,
// and the values that sign-in keeps (ACCESS_TOKEN, NAME, OPEN_ID) in prefs.
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;

import java.util.Properties;

public class Util {

	public static Properties getConfig() {
		Properties config = new Properties();
		config.setProperty("APP_KEY", "801000001");
		config.setProperty("APP_KEY_SEC", "standin-secret");
		config.setProperty("REDIRECT_URI", "http://app.neihanjingxuan.example/oauth");
		return config;
	}

	public static String getSharePersistent(Context context, String key) {
		return context.getSharedPreferences("tencent_weibo", Context.MODE_PRIVATE).getString(key, "");
	}

	public static void saveSharePersistent(Context context, String key, String value) {
		context.getSharedPreferences("tencent_weibo", Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
