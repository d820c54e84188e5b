// Stand-in for Umeng analytics and online config (a closed service): events go to the log, and
// the online config is read from the "umeng_online_config" prefs that updateOnlineConfig fills
// from /umeng/config (the stand-in server, through api.url).
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class MobclickAgent {

	public static final String PREFS = "umeng_online_config";

	/**
	 * Events are only logged here, while Umeng's agent sends them to its statistics service.
	 */
	public static void onEvent(Context context, String event) {
		Log.i("MobclickAgent", event);
	}

	public static void onEvent(Context context, String event, String label) {
		Log.i("MobclickAgent", event + ": " + label);
	}

	public static void onEventBegin(Context context, String event) {
		Log.i("MobclickAgent", "begin " + event);
	}

	/**
	 * Empty here, unlike Umeng's agent, where onResume and onPause time each screen's session.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/** An online config value; "" when the config has none. */
	public static String getConfigParams(Context context, String key) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void updateOnlineConfig(final Context context) {
		new FinalHttp().get("http://umeng.invalid/umeng/config", new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject json = new JSONObject(t);
					android.content.SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
					for (Iterator<String> it = json.keys(); it.hasNext();) {
						String key = it.next();
						editor.putString(key, json.getString(key));
					}
					editor.commit();
				} catch (JSONException e) {
					Log.w("MobclickAgent", "bad online config", e);
				}
			}
		});
	}
}
