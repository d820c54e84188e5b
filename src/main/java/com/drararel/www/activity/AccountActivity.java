/*
 * Runs a token-in-redirect OAuth sign-in inside a bare WebView that fills the whole screen.
 * onCreate picks the redirect address, installs the page client and ends by sending message 6 to
 * AccountHandler. startAuthorize sends 2 or 3 depending on the network, and loadAuthorizePage
 * builds and loads the authorize address. The redirect address is set once in onCreate and then
 * shared by the URL builder and the page client, so the two always agree on what counts as the
 * redirect.
 */
package com.drararel.www.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.drararel.www.util.AppUtils;
import com.neihanjingxuan.www.R;
import com.tencent.weibo.sdk.android.api.util.Util;

import net.tsz.afinal.FinalHttp;

/**
 * The OAuth page of a weibo (oauth_type "sina" or "tenct"): loads the authorize page, takes the
 * redirect that carries the token and hands it back (AccountHandler 1); a failure shows a toast
 * and closes (3, 4, 7).
 */
public class AccountActivity extends Activity {

	/** The request code of a sign-in page opened for result. */
	public static final int REQUEST_SIGN_IN = 700;

	static final String AUTHORIZE_URL = "https://open.t.qq.com/cgi-bin/oauth2/authorize";

	static final String SINA_AUTHORIZE_URL = "https://api.weibo.com/oauth2/authorize";

	AccountActivity instance;
	String oauthType;
	Toast toast;
	AccountHandler handler;
	WebView webView;
	private String redirectUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		handler = new AccountHandler(this);
		oauthType = getIntent().getStringExtra("oauth_type");
		boolean sina = "sina".equals(oauthType);
		// Only the "sina" type uses the fixed redirect constant; every other type, including a
		// missing extra, reads REDIRECT_URI from the config.
		redirectUri = sina ? OauthWeiboBaseAct.SINA_REDIRECT_URL : Util.getConfig().getProperty("REDIRECT_URI");
		webView = new WebView(this);
		setContentView(webView);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Pages that do not start with the redirect address return false, so the WebView
				// loads them itself.
				if (!url.startsWith(redirectUri)) {
					return false;
				}
				// The token comes back in the fragment, which getQueryParameter does not read;
				// turning every '#' into '?' makes it a query, so "cb#access_token=abc&openid=x"
				// becomes "cb?access_token=abc&openid=x".
				Uri uri = Uri.parse(url.replace('#', '?'));
				if (uri.getQueryParameter("access_token") != null) {
					// Only access_token is checked; name and openid are saved as getQueryParameter
					// returns them, null when absent.
					Util.saveSharePersistent(instance, "ACCESS_TOKEN", uri.getQueryParameter("access_token"));
					Util.saveSharePersistent(instance, "NAME", uri.getQueryParameter("name"));
					Util.saveSharePersistent(instance, "OPEN_ID", uri.getQueryParameter("openid"));
					handler.obtainMessage(1, url).sendToTarget();
				} else {
					handler.sendEmptyMessage(4);
				}
				// Returning true stops the WebView from loading the redirect address itself, on
				// both the success and the failure path.
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				handler.sendEmptyMessage(7);
			}
		});
		handler.sendEmptyMessage(6);
	}

	/** Sign-in needs the network: without it the page fails at once (3). */
	void startAuthorize() {
		handler.sendEmptyMessage(AppUtils.isNetworkAvailable(this) ? 2 : 3);
	}

	void loadAuthorizePage() {
		boolean sina = "sina".equals(oauthType);
		String appKey = sina ? OauthWeiboBaseAct.SINA_APP_KEY : getIntent().getStringExtra("app_key");
		// A non-sina page opened without an "app_key" extra falls back to the config's APP_KEY.
		if (appKey == null) {
			appKey = Util.getConfig().getProperty("APP_KEY");
		}
		// The redirect address contains characters such as ':' and '/', so it is encoded before it
		// goes into the query string.
		webView.loadUrl(FinalHttp.redirect(sina ? SINA_AUTHORIZE_URL : AUTHORIZE_URL) + "?client_id=" + appKey
				+ "&response_type=token&redirect_uri=" + Uri.encode(redirectUri));
	}
}
