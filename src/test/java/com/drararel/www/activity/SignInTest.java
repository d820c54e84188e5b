/*
 * Robolectric tests that open post "7" in a CommendDetail screen and drive its sign-in paths: the
 * login dialog shown on sending a comment, and the Sina and Tencent icons of the write panel.
 * Pages that sign in through AccountActivity are replayed by runSignInPage, which follows the
 * OAuth redirect by hand and hands the page's result back to the screen. Each test then waits
 * until the "weiboprefer" preferences hold a user id, which marks the end of a sign-in, and checks
 * the bind through weiboTools, DataLoader or the preferences. StandIn.server() runs first in
 * setUp, so the server and its api.url property exist before the screen opens.
 */
package com.drararel.www.activity;

import static com.drararel.www.activity.CommendDetailReadTest.open;
import static com.drararel.www.activity.CommendDetailReadTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.drararel.www.activity.posts.PostsActivity;
import com.drararel.www.data.DataLoader;
import com.neihanjingxuan.www.R;
import com.tencent.weibo.sdk.android.api.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import standin.StandIn;

/** Signing in with Sina, Tencent weibo and QQ from the post page, and the binds. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	/**
	 * The screen under test, opened fresh in every setUp; the helpers below read it and click on
	 * it.
	 */
	private CommendDetail detail;

	@Before
	public void setUp() throws Exception {
		StandIn.server();
		CommendDetailWriteTest.signIn("");
		PostsActivity.contentAreaHeight = 600;
		detail = open(post("7"));
	}

	/**
	 * Gives "" until a sign-in stores an id, so the tests wait on it turning non-empty rather than
	 * checking it once.
	 */
	private String userId() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("weiboprefer", Context.MODE_PRIVATE).getString("id", "");
	}

	/** The OAuth page the screen started, run as the browser would, and its result handed back. */
	private void runSignInPage() throws Exception {
		// Takes the intent the screen last started, so this runs right after the click that opened
		// the sign-in page, and only once for each start.
		Intent started = shadowOf(detail).getNextStartedActivity();
		AccountActivity page = Robolectric.buildActivity(AccountActivity.class, started).setup().get();
		// Idling lets the page load its first address into the web view, which the next line
		// reads.
		shadowOf(page.getMainLooper()).idle();
		HttpURLConnection conn = (HttpURLConnection) new URL(shadowOf(page.webView).getLastLoadedUrl()).openConnection();
		// Without this the connection would follow the redirect itself, and the Location header
		// read next would be null.
		conn.setInstanceFollowRedirects(false);
		// Hands the redirect target to the page's WebViewClient, as a browser would on navigating,
		// so the page can finish and set its result.
		shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, conn.getHeaderField("Location"));
		shadowOf(page.getMainLooper()).idle();
		// The page's result code and intent go back to the screen as if the page had closed, which
		// completes the sign-in on the screen's side.
		shadowOf(detail).receiveResult(started, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
	}

	/**
	 * Opens the write panel, types a comment and sends it, then clicks row `which` of the latest
	 * dialog's list; the tests use 0 for Sina and 2 for QQ.
	 */
	private void chooseInLoginDialog(int which) {
		detail.findViewById(R.id.bottom_write_comment_btn).performClick();
		((android.widget.EditText) detail.findViewById(R.id.commend)).setText("登录后评论");
		detail.findViewById(R.id.comment_send).performClick();
		shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(which);
	}

	@Test
	public void sinaPageSignsInAndBinds() throws Exception {
		chooseInLoginDialog(0);
		runSignInPage();
		await(() -> !userId().isEmpty());
		assertTrue(detail.weiboTools.isSinaBound(detail));
		assertTrue(new DataLoader(detail).getWeiboInfo(userId()).startsWith("sina="));
	}

	@Test
	public void sinaSingleSignOn() throws Exception {
		detail.findViewById(R.id.bottom_write_comment_btn).performClick();
		((android.widget.LinearLayout) detail.findViewById(R.id.write_weibo_layout)).getChildAt(0).performClick();
		await(() -> !userId().isEmpty());
		assertTrue(detail.weiboTools.isSinaBound(detail));
		// the bind reply's profile: an up-vote shows the voter's portrait on the wall
		CommendDetail again = open(post("7"));
		CommendDetailReadTest.row(again, 0).findViewById(R.id.ding_layout).performClick();
		assertEquals(System.getProperty("api.url") + "/img/avatar1001_96x96.png", again.headPortraitItems.get(0).getProfile_image());
	}

	@Test
	public void tencentWeiboPageThenRefusedBind() throws Exception {
		detail.findViewById(R.id.bottom_write_comment_btn).performClick();
		((android.widget.LinearLayout) detail.findViewById(R.id.write_weibo_layout)).getChildAt(1).performClick();
		runSignInPage();
		await(() -> !userId().isEmpty());
		assertTrue(detail.weiboTools.isTencentBound(detail));

		// A token of "stale" replaces the saved one, so the next bind is expected to be refused,
		// shown by the toast awaited below.
		Util.saveSharePersistent(detail, "ACCESS_TOKEN", "stale");
		detail.bindTencent();
		await(() -> "授权已失效，请重新授权".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void qqSignsInAndBinds() throws Exception {
		chooseInLoginDialog(2);
		await(() -> !userId().isEmpty());
		assertTrue(new DataLoader(detail).getWeiboInfo(userId()).contains("qzone="));
		// the write panel shows Tencent weibo unbound
		assertFalse(detail.weiboTools.isTencentBound(detail));
		assertTrue(detail.preference.getString("qzone_token", "").length() > 0);
	}
}
