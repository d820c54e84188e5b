/*
 * Robolectric tests of the weibo sign-in. A SignInScreen calls auth, which starts AccountActivity.
 * Each test opens that started intent as the page, lets the page load its authorize URL, and plays
 * the browser's part against the local test server. The tests then check the result code, the
 * values saved through Util, the toasts shown and whether the page finishes, covering a good
 * sign-in, a refused one, no network and a page error.
 */
package com.drararel.www.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.neihanjingxuan.www.R;
import com.tencent.weibo.sdk.android.api.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import standin.StandIn;

/** The OAuth page: the Tencent weibo sign-in through AccountActivity. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

	/** A screen that signs in, as CommendDetail and NewsFeedActivity do: result 711 binds. */
	public static class SignInScreen extends OauthWeiboBaseAct {
		/**
		 * Counts bindTencent calls, so a test can check that a 711 result binds exactly once.
		 */
		int binds;

		@Override
		public void bindTencent() {
			binds++;
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// 711 is the result code that AccountActivity finishes with after a successful
			// sign-in, as signInReturnsTokenAndBinds asserts.
			if (resultCode == 711) {
				bindTencent();
			}
		}
	}

	@Before
	public void setUp() throws Exception {
		// The server is fetched before each test. Its tokens are later checked for the token the
		// page saved.
		StandIn.server();
	}

	private static AccountActivity open(long appKey) {
		SignInScreen screen = Robolectric.buildActivity(SignInScreen.class).setup().get();
		// auth must start AccountActivity; the next line takes the intent it started.
		screen.auth(appKey, "secret");
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(AccountActivity.class.getName(), started.getComponent().getClassName());
		// The page is built from the very intent the screen started, so it sees the app key and
		// secret passed to auth.
		return Robolectric.buildActivity(AccountActivity.class, started).setup().get();
	}

	/** What the browser does with the authorize page: follow the server's redirect. */
	private static void followAuthorizePage(AccountActivity page) throws Exception {
		// Idling the main looper runs the page's posted work, so the authorize URL has been loaded
		// before it is read.
		shadowOf(page.getMainLooper()).idle();
		String url = shadowOf(page.webView).getLastLoadedUrl();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Redirects are not followed, so the server's 302 and its Location can be checked and
		// handed to the page.
		conn.setInstanceFollowRedirects(false);
		assertEquals(HttpURLConnection.HTTP_MOVED_TEMP, conn.getResponseCode());
		String location = conn.getHeaderField("Location");
		WebView web = page.webView;
		// true means the page's WebViewClient took over the redirect URL itself instead of letting
		// the WebView load it.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, location));
		// The page handles the callback through posted work, so the looper is idled again before
		// the caller asserts.
		shadowOf(page.getMainLooper()).idle();
	}

	@Test
	public void signInReturnsTokenAndBinds() throws Exception {
		SignInScreen screen = Robolectric.buildActivity(SignInScreen.class).setup().get();
		// Uses the app key and secret from Util's config, which the server accepts.
		screen.auth(Long.valueOf(Util.getConfig().getProperty("APP_KEY")), Util.getConfig().getProperty("APP_KEY_SEC"));
		Intent started = shadowOf(screen).getNextStartedActivity();
		AccountActivity page = Robolectric.buildActivity(AccountActivity.class, started).setup().get();
		followAuthorizePage(page);

		// A successful sign-in closes the page at once with 711 and a result URI that holds the
		// access token.
		assertTrue(page.isFinishing());
		assertEquals(711, shadowOf(page).getResultCode());
		Intent result = shadowOf(page).getResultIntent();
		assertTrue(result.getDataString().contains("access_token="));
		// The open id, name and access token are saved through Util's shared preferences, and the
		// token must be one the server issued.
		assertEquals("tq-openid-1001", Util.getSharePersistent(page, "OPEN_ID"));
		assertEquals("xiaoming_qq", Util.getSharePersistent(page, "NAME"));
		assertTrue(StandIn.server().tokens.containsKey(Util.getSharePersistent(page, "ACCESS_TOKEN")));

		// The result is fed back to the screen, whose onActivityResult must bind exactly once.
		shadowOf(screen).receiveResult(started, 711, result);
		assertEquals(1, screen.binds);
	}

	@Test
	public void refusedSignInClosesAfterDelay() throws Exception {
		// App key 42 makes the server refuse the sign-in.
		AccountActivity page = open(42L);
		followAuthorizePage(page);
		assertEquals(page.getString(R.string.tenct_oauth_failed), ShadowToast.getTextOfLatestToast());
		// The page closes only after a delay, so await polls until isFinishing turns true.
		await(page::isFinishing);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
	}

	@Test
	public void offlineOrPageErrorFails() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network: the page fails before loading anything.
		shadowOf(cm).setActiveNetworkInfo(null);
		AccountActivity offline = open(801000001L);
		shadowOf(offline.getMainLooper()).idle();
		// The offline case shows the tenct_oauth_failed message, while a page load error shows
		// weibo_oauth_failed.
		assertEquals(offline.getString(R.string.tenct_oauth_failed), ShadowToast.getTextOfLatestToast());
		await(offline::isFinishing);

		shadowOf(cm).setDefaultNetworkActive(true);
		// Network is restored as connected wifi, so the second page gets as far as loading before
		// the error.
		shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
				android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
		AccountActivity broken = open(801000001L);
		// A host lookup error reported by the WebViewClient fails the sign-in and closes the page
		// once the looper idles.
		shadowOf(broken.webView).getWebViewClient().onReceivedError(broken.webView, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", "http://x");
		shadowOf(broken.getMainLooper()).idle();
		assertEquals(broken.getString(R.string.weibo_oauth_failed), ShadowToast.getTextOfLatestToast());
		assertTrue(broken.isFinishing());
	}
}
