// Stand-in for the QQ connect SDK (a closed sign-in service): login asks the QQ login endpoint
// (the stand-in server, through api.url) and tells the listener the account or the error.
package com.tencent.tauth;

import android.app.Activity;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, android.content.Context context) {
		return new Tencent(appId);
	}

	/**
	 * The activity goes unused and nothing is shown, unlike the QQ SDK, whose login opens the QQ
	 * app or a login page.
	 */
	public void login(Activity activity, String scope, final IUiListener listener) {
		AjaxParams params = new AjaxParams();
		params.put("appid", appId);
		params.put("scope", scope);
		new FinalHttp().post("https://graph.qq.com/oauth2.0/login", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject json = new JSONObject(t);
					if (json.has("error")) {
						listener.onError(new UiError(json.getInt("error"), json.optString("message"), t));
					} else {
						listener.onComplete(json);
					}
				} catch (JSONException e) {
					listener.onError(new UiError(-4, "bad reply", t));
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				listener.onError(new UiError(-2, "network", strMsg));
			}
		});
	}
}
