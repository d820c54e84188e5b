package com.drararel.www.http;

import android.content.Context;

import com.drararel.www.activity.DrararelApplication;
import com.drararel.www.callback.CallbackListener;
import com.drararel.www.util.UserUtil;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Sends the app's requests to its API; each result reaches the listener with the request's code.
 */
public class DataTools {

	static final String API = "http://api.host.example/api/api_open.php";

	private final Context context;

	private final CallbackListener listener;

	public DataTools(Context context, CallbackListener listener) {
		this.context = context;
		this.listener = listener;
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

	/** A page of the signed-in user's "ding me" messages, older than lastId ("" for the newest). */
	public void getDingMe(String lastId, int page, int code) {
		AjaxParams params = new AjaxParams();
		params.put("c", "user");
		params.put("a", "dingme");
		params.put("uid", UserUtil.getUserId(context));
		params.put("lastid", lastId == null ? "" : lastId);
		params.put("page", String.valueOf(page));
		request(code, params);
	}
}
