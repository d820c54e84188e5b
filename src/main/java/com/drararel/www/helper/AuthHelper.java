/*
 * Wraps the signed-in account: the sign-in state comes from the stored user id, and collection
 * changes go to the server through DataTools. The server's reply reaches the listener given to
 * getInstance, tagged with the caller's code.
 */
package com.drararel.www.helper;

import android.content.Context;

import com.drararel.www.callback.CallbackListener;
import com.drararel.www.http.DataTools;
import com.drararel.www.util.UserUtil;

import net.tsz.afinal.http.AjaxParams;

/**
 * The signed-in account of the app, and what it keeps on the server (its collection).
 */
public class AuthHelper {

	private final Context context;

	private final CallbackListener listener;

	private AuthHelper(Context context, CallbackListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public static AuthHelper getInstance(Context context, CallbackListener listener) {
		// Each call builds a new helper, so instances share nothing but the stored user id they
		// read.
		return new AuthHelper(context, listener);
	}

	public boolean isLoggedIn() {
		// Any non-empty stored id counts as signed in; an empty one means nobody is.
		return UserUtil.getUserId(context).length() > 0;
	}

	/** Adds ("add") or removes ("delete") a collected post on the user's account. */
	public void syncCollect(String operation, String uid, String wid, int code) {
		AjaxParams params = new AjaxParams();
		params.put("c", "user");
		params.put("a", "collect");
		params.put("op", operation);
		params.put("uid", uid);
		params.put("wid", wid);
		// A new DataTools is built per call, so the reply or failure reaches this helper's
		// listener under code.
		new DataTools(context, listener).request(code, params);
	}
}
