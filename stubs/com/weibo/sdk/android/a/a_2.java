// Stand-in for the Sina weibo SDK's single sign-on handler (a closed sign-in service): there is
// no weibo app here, so a() asks the authorize endpoint (the stand-in server, through api.url)
// for a token and hands it to the listener; a refusal hands it null.
package com.weibo.sdk.android.a;

import android.app.Activity;
import android.os.Bundle;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {

	private final Weibo weibo;

	public a_2(Activity activity, Weibo weibo) {
		this.weibo = weibo;
	}

	/** authorize */
	public void a(final WeiboAuthListener listener) {
		AjaxParams params = new AjaxParams();
		params.put("client_id", weibo.appKey);
		params.put("redirect_uri", weibo.redirectUrl);
		new FinalHttp().post("https://api.weibo.com/oauth2/sso_authorize", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				Bundle values = null;
				try {
					JSONObject json = new JSONObject(t);
					if (json.has("access_token")) {
						values = new Bundle();
						values.putString("access_token", json.getString("access_token"));
						values.putString("expires_in", json.getString("expires_in"));
						values.putString("uid", json.getString("uid"));
					}
				} catch (JSONException e) {
					values = null;
				}
				listener.onComplete(values);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				listener.onComplete(null);
			}
		});
	}
}
