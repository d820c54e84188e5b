package com.drararel.www.helper;

import android.content.Context;

import com.drararel.www.callback.CallbackListener;
import com.drararel.www.util.UserUtil;

/**
 * The signed-in account of the app.
 */
public class AuthHelper {

	private final Context context;

	private AuthHelper(Context context) {
		this.context = context.getApplicationContext();
	}

	public static AuthHelper getInstance(Context context, CallbackListener listener) {
		return new AuthHelper(context);
	}

	public boolean isLoggedIn() {
		return UserUtil.getUserId(context).length() > 0;
	}
}
