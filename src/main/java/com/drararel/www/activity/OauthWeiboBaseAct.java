/*
 * Holds the sign-in clients shared by the screens that sign in with a weibo or QQ account, and
 * routes each provider's outcome to a callback. onCreate builds the Sina client and the QQ client,
 * so loginQQ and the other entry points work only after it has run. The Tencent weibo path starts
 * AccountActivity for a result. onActivityResult turns result 710 of the Sina OAuth page into a
 * Bundle and hands it to onComplete(Bundle), which subclasses override to bind the token.
 */
package com.drararel.www.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.a.a_2;

import org.json.JSONObject;

/**
 * Base of the screens that sign in with a weibo or QQ account: the Sina client (mWeibo, its
 * single sign-on mSsoHandler, the token mAccessToken), the QQ client mTencent, and the Tencent
 * weibo OAuth page (auth). A sign-in ends in onComplete(Bundle) for Sina, onComplete(JSONObject)
 * for QQ, or result 711 of the OAuth page for Tencent weibo, which the screen binds.
 */
public class OauthWeiboBaseAct extends SensorBaseActivity implements WeiboAuthListener, IUiListener {

	static final String SINA_APP_KEY = "1000000001";
	static final String SINA_REDIRECT_URL = "http://app.neihanjingxuan.example/sina";
	static final String QQ_APP_ID = "1000000002";

	/**
	 * Static, so the token outlives any one screen and is shared by all of them; nothing in this
	 * class assigns it.
	 */
	public static Oauth2AccessToken mAccessToken;

	Weibo mWeibo;
	a_2 mSsoHandler;
	Tencent mTencent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWeibo = new Weibo(SINA_APP_KEY, SINA_REDIRECT_URL);
		// The QQ client is created with this activity as its context; loginQQ later passes the
		// activity again as the listener for QQ's replies.
		mTencent = Tencent.createInstance(QQ_APP_ID, this);
	}

	/** Starts the Tencent weibo sign-in page for the app's key. */
	public void auth(long appKey, String appSecret) {
		Intent intent = new Intent(this, AccountActivity.class);
		// The extras tell AccountActivity which provider's page to open and with which key; the
		// numeric key is sent as a string.
		intent.putExtra("oauth_type", "tenct");
		intent.putExtra("app_key", String.valueOf(appKey));
		// The outcome comes back through onActivityResult under REQUEST_SIGN_IN.
		startActivityForResult(intent, AccountActivity.REQUEST_SIGN_IN);
	}

	/** Signs in with QQ; onComplete(JSONObject) or onError tell how it ended. */
	public void loginQQ() {
		// The scope "get_simple_userinfo" is requested; this activity is both the caller and the
		// listener, so the reply lands in onComplete(JSONObject) or onError.
		mTencent.login(this, "get_simple_userinfo", this);
	}

	/** Opens a post from another screen's list (FROM_DIFF_TO_DETAILS: its detail page). */
	void deliverStartActivityFromChild(com.drararel.www.bean.ListItemObject item, int options, android.view.View v) {
		// Any other options value falls through, and nothing opens.
		if (options == ActivityOptions.FROM_DIFF_TO_DETAILS) {
			startActivity(new Intent(this, CommendDetail.class).putExtra("listitem_object", item));
		}
	}

	/** Binds the signed-in Tencent weibo account; screens do it their way. */
	public void bindTencent() {
	}

	/** The Sina token, from single sign-on or from the OAuth page; screens bind it. */
	@Override
	public void onComplete(Bundle values) {
	}

	@Override
	public void onComplete(JSONObject response) {
		Log.i("OauthWeiboBaseAct", "QQ sign-in done");
	}

	@Override
	public void onError(UiError e) {
		Log.i("OauthWeiboBaseAct", "QQ sign-in failed: " + e.errorCode);
	}

	/** The Sina OAuth page (result 710) gives its token in the redirect. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 710 carries a Sina token; any other result, including a cancel, returns
		// without calling onComplete.
		if (resultCode == 710 && data != null) {
			// The token arrives in the URL fragment, and swapping '#' for '?' lets
			// getQueryParameter read it. For example, ...#access_token=abc&expires_in=3600&uid=7
			// becomes ...?access_token=abc&expires_in=3600&uid=7; a parameter that is absent comes
			// out null.
			Uri uri = Uri.parse(data.getDataString().replace('#', '?'));
			Bundle values = new Bundle();
			values.putString("access_token", uri.getQueryParameter("access_token"));
			values.putString("expires_in", uri.getQueryParameter("expires_in"));
			values.putString("uid", uri.getQueryParameter("uid"));
			// Single sign-on and the OAuth page use the same entry, so subclasses handle both
			// paths in one place.
			onComplete(values);
		}
	}
}
