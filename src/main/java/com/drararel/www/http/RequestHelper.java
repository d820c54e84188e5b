package com.drararel.www.http;

import android.content.Context;

import com.drararel.www.activity.DrararelApplication;
import com.drararel.www.callback.CallbackListener;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Sends the app's requests; each result goes to the screen's CallbackListener with the request's
 * code.
 */
public class RequestHelper {

	static final String API = "http://api.host.example/api/api_open.php";

	private final Context context;

	private final CallbackListener listener;

	public RequestHelper(Context context) {
		this.context = context;
		this.listener = (CallbackListener) context;
	}

	public void request(final int code, AjaxParams params) {
		DrararelApplication.httpClient.post(context, API, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				listener.onCallbackSuccessed(code, t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				listener.onCallbackFailed(code);
			}
		});
	}
}
