/*
 * Tests NewsFeedActivity, the friends' feed, against the StandIn server. signIn saves the user id
 * on the device and posts a remind request with that id, so the server sees the same user. The
 * tests page the feed until hasMore is false and open posts, and show the empty hint for user
 * 1002. They sync a cached collection id once the delete dialog is confirmed, and bind accounts
 * through onComplete and bindTencent with tokens asked of the server. They also take a QQ callback
 * uri in the start intent and apply the night theme.
 */
package com.drararel.www.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.drararel.www.data.CacheManager;
import com.drararel.www.data.DbHelper;
import com.neihanjingxuan.www.R;
import com.tencent.weibo.sdk.android.api.util.Util;

import org.json.JSONObject;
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
import java.nio.charset.StandardCharsets;

import standin.StandIn;

/** The friends' feed, its sync dialog and its binds. */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {

	@Before
	public void setUp() throws Exception {
		StandIn.server();
		signIn("1001");
	}

	/** Signs in on the device and, as the app's requests with the user's id do, on the server. */
	private static void signIn(String uid) {
		CommendDetailWriteTest.signIn(uid);
		net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
		params.put("c", "system");
		params.put("a", "remind");
		params.put("uid", uid);
		DrararelApplication.httpClient.postSync("http://api.host.example/api/api_open.php", params);
	}

	private static NewsFeedActivity open(Intent intent) {
		return Robolectric.buildActivity(NewsFeedActivity.class, intent).setup().get();
	}

	private static Intent feed() {
		return new Intent(RuntimeEnvironment.getApplication(), NewsFeedActivity.class);
	}

	/** A reply of the stand-in server, as a sign-in client would get it. */
	private static JSONObject ask(String path) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("api.url") + path).openConnection();
		// The whole body is read, decoded as UTF-8 and parsed as JSON.
		return new JSONObject(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	@Test
	public void pagesUntilNoMoreAndOpensPost() throws Exception {
		NewsFeedActivity activity = open(feed());
		await(() -> activity.feedAdapter.getCount() >= 10);
		assertEquals(View.GONE, activity.emptyLayout.getVisibility());
		activity.onLoadMore();
		// The feed goes from 10 posts to 15, and feedInfo then reports hasMore as the string
		// "false".
		await(() -> activity.feedAdapter.getCount() == 15 && "false".equals(activity.feedInfo.getHasMore()));
		// The sleeps give any request that the scroll might start time to go out before the counts
		// are compared.
		Thread.sleep(200);
		long requests = StandIn.apiRequests();
		activity.listView.setSelection(activity.feedAdapter.getCount());
		activity.listView.layout(0, 0, 480, 800);
		Thread.sleep(200);
		assertEquals(requests, StandIn.apiRequests());

		activity.feedAdapter.getView(0, null, activity.listView).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(CommendDetail.class.getName(), detail.getComponent().getClassName());
		// the last row opens its post too
		activity.feedAdapter.getView(14, null, activity.listView).performClick();
		// The post handed to CommendDetail is the adapter's own item at that row.
		assertEquals(activity.feedAdapter.getItem(14), shadowOf(activity).getNextStartedActivity().getSerializableExtra("listitem_object"));

		// refreshed from the top, so that the first page's last row doesn't load the next page at once
		activity.listView.setSelection(0);
		// onRefresh reloads the first page, so the count drops back to 10.
		activity.onRefresh();
		await(() -> activity.feedAdapter.getCount() == 10);
	}

	@Test
	public void emptyFeedShowsHint() throws Exception {
		signIn("1002");
		NewsFeedActivity activity = open(feed());
		await(() -> activity.emptyLayout.getVisibility() == View.VISIBLE);
	}

	@Test
	public void cachedCollectionsSync() throws Exception {
		ContentValues row = new ContentValues();
		row.put("id", "3");
		// A row with id 3 in collectTable is a cached collection, which the feed offers to sync
		// through its delete dialog.
		new DbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("collectTable", null, row);
		NewsFeedActivity activity = open(feed());
		await(() -> activity.deleteDialog != null && activity.deleteDialog.isShowing());
		activity.deleteDialog.findViewById(R.id.mycomment_delete_sureBtn).performClick();
		// The synced toast is formatted with the count, 1, and afterwards the cache holds no ids.
		await(() -> activity.getString(R.string.synced, 1).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(new CacheManager(activity).getCachedIds().isEmpty());
	}

	@Test
	public void bindsFromTheFeed() throws Exception {
		NewsFeedActivity activity = open(feed());
		// The reply held in sina supplies the access_token and expires_in that are passed to
		// onComplete(Bundle), as a login callback would pass them.
		JSONObject sina = ask("/oauth2/sso_authorize?client_id=1000000001");
		Bundle values = new Bundle();
		values.putString("access_token", sina.getString("access_token"));
		values.putString("expires_in", sina.getString("expires_in"));
		activity.onComplete(values);
		await(() -> activity.getSharedPreferences("user_profile", Context.MODE_PRIVATE).getString("id", "").equals("1001"));

		JSONObject qq = ask("/oauth2.0/login?appid=1000000002");
		// user_profile is cleared first, so the second wait shows that the QQ reply set the id
		// again.
		activity.getSharedPreferences("user_profile", Context.MODE_PRIVATE).edit().clear().commit();
		activity.onComplete(qq);
		await(() -> activity.getSharedPreferences("user_profile", Context.MODE_PRIVATE).getString("id", "").equals("1001"));

		// bindTencent gets a saved ACCESS_TOKEN through Util.saveSharePersistent; the token from
		// the first reply is reused here.
		Util.saveSharePersistent(activity, "ACCESS_TOKEN", sina.getString("access_token"));
		activity.bindTencent();
		await(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void qqPageComesBack() throws Exception {
		JSONObject qq = ask("/oauth2.0/login?appid=1000000002");
		// The data uri carries the token, openid and expires_in after the #, in the tencent scheme
		// that the activity is started with.
		Intent back = feed().setData(Uri.parse("tencent1000000002://qq_back#access_token=" + qq.getString("qzone_token")
				+ "&openid=" + qq.getString("qzone_uid") + "&expires_in=7776000"));
		NewsFeedActivity activity = open(back);
		await(() -> activity.getString(R.string.qq_bind).equals(ShadowToast.getTextOfLatestToast()));
		// The openid from the callback becomes the saved id.
		assertEquals(qq.getString("qzone_uid"), activity.prefs.getString("id", ""));
	}

	@Test
	public void nightTheme() throws Exception {
		// A theme value of 1 under settings selects the night colours.
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putInt("theme", 1).commit();
		NewsFeedActivity activity = open(feed());
		assertEquals(activity.getResources().getColor(R.color.night_page_bg),
				((android.graphics.drawable.ColorDrawable) activity.findViewById(R.id.new_main_layout).getBackground()).getColor());
		// No dialog is left showing, so the feed opened without a prompt here.
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}
}
