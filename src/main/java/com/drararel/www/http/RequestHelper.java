package com.drararel.www.http;

import android.content.Context;

import com.drararel.www.callback.CallbackListener;

import net.tsz.afinal.http.AjaxParams;

/**
 * The requests of a screen that is its own CallbackListener.
 */
public class RequestHelper {

	private final DataTools tools;

	public RequestHelper(Context context) {
		tools = new DataTools(context, (CallbackListener) context);
	}

	public void request(int code, AjaxParams params) {
		tools.request(code, params);
	}
}
