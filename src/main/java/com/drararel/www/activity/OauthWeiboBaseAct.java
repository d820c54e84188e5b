package com.drararel.www.activity;

import android.content.Intent;

/**
 * Base of the screens that sign in with a weibo or QQ account. auth starts the Tencent weibo
 * OAuth page (AccountActivity); its result 711 leads to bindTencent.
 */
public class OauthWeiboBaseAct extends SensorBaseActivity {

	static final int REQUEST_OAUTH = 700;

	/** Starts the Tencent weibo sign-in page for the app's key. */
	public void auth(long appKey, String appSecret) {
		Intent intent = new Intent(this, AccountActivity.class);
		intent.putExtra("oauth_type", "tenct");
		intent.putExtra("app_key", String.valueOf(appKey));
		startActivityForResult(intent, REQUEST_OAUTH);
	}

	/** Binds the signed-in Tencent weibo account; screens do it their way. */
	public void bindTencent() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_OAUTH && resultCode == 711) {
			bindTencent();
		}
	}
}
