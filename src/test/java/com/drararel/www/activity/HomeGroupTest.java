/*
 * Tests HomeGroup, the launcher, with the StandIn server's versionCode raised to 2 so that the
 * start-up update check finds a newer version. launch() saves a user id, builds the activity and
 * waits until videoNewCount is set, before any badge is read. Badge state comes from the remind
 * counts compared with the counts kept in the homegroup preferences, and the shenheUpdate flag
 * chooses between the More tab's number badge and its dot. Other tests switch tabs quickly and
 * open the nearby list, and check that back asks first and then exits with status 0.
 */
package com.drararel.www.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.neihanjingxuan.www.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

import standin.StandIn;

/** The launcher, its tabs and badges, the remind and update checks, and exit. */
@RunWith(RobolectricTestRunner.class)
public class HomeGroupTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		StandIn.server().app.getJSONObject("version").put("versionCode", 2);
		app = RuntimeEnvironment.getApplication();
	}

	private HomeGroup launch(String uid) throws Exception {
		app.getSharedPreferences("weiboprefer", Context.MODE_PRIVATE).edit().putString("id", uid).commit();
		HomeGroup home = Robolectric.buildActivity(HomeGroup.class).setup().get();
		// Waiting for videoNewCount keeps the badge assertions from running before the remind
		// reply has been handled.
		await(() -> home.videoNewCount != null);
		return home;
	}

	@Test
	public void remindCountsRaiseBadges() throws Exception {
		app.getSharedPreferences("homegroup", Context.MODE_PRIVATE).edit()
				.putInt("imgCount_updateRemind", 6).putBoolean("shenheUpdate", true).commit();
		HomeGroup home = launch("1001");
		assertEquals(5, ((ViewGroup) home.findViewById(R.id.tabBar)).getChildCount());
		assertEquals(View.VISIBLE, home.jokeBadge.getVisibility());
		assertEquals(View.GONE, home.imageBadge.getVisibility());
		assertEquals(View.VISIBLE, home.soundBadge.getVisibility());
		assertEquals(View.VISIBLE, home.videoBadge.getVisibility());
		// With shenheUpdate true, More shows the count 8 and no dot; withoutReviewFlagMoreShowsDot
		// covers the other branch.
		assertEquals("8", home.moreCountBadge.getText().toString());
		assertEquals(View.GONE, home.moreDotBadge.getVisibility());
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "android.drararel.more.NEWS_UPDATE".equals(i.getAction())));

		// the remind data (995) and the update check (810) came at start
		await(() -> app.getSharedPreferences("weiboprefer", Context.MODE_PRIVATE).getString("remind_data", "").length() > 0);
		await(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("你有3条新消息", app.getSharedPreferences("weiboprefer", Context.MODE_PRIVATE).getString("remind_data", ""));

		// taking the update hands its url on, and the user is told that
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work posted by the click, so the started ACTION_VIEW intent and the
		// toast can be read.
		shadowOf(home.getMainLooper()).idle();
		Intent download = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(StandIn.server().base() + "/page/app-1.1.html", download.getDataString());
		assertEquals("正在打开新版本的下载页", ShadowToast.getTextOfLatestToast());

		// opening a tab hides its badge and keeps its count as seen
		home.showTab("text");
		shadowOf(home.getMainLooper()).idle();
		assertEquals(View.GONE, home.jokeBadge.getVisibility());
		// dzCount_updateRemind now holds 25, the text count that was just seen, so the text badge
		// stays off until the server reports more.
		assertEquals(25, home.preferences.getInt("dzCount_updateRemind", 0));
		((ViewGroup) home.findViewById(R.id.tabBar)).getChildAt(4).performClick();
		// The fifth tab is More: opening it clears the number badge and starts MoreActivity.
		shadowOf(home.getMainLooper()).idle();
		assertEquals(View.GONE, home.moreCountBadge.getVisibility());
		assertEquals(MoreActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// after a restart, a picture post added on the server raises the 全部 badge at the next remind check
		HomeGroup again = launch("1001");
		org.json.JSONArray posts = StandIn.server().app.getJSONArray("posts");
		// The copy of post 25 gets id 56 and a time one minute ahead, so the next remind check
		// counts it as new; posts.remove in finally takes it out again for other tests.
		posts.put(new org.json.JSONObject(posts.getJSONObject(25).toString()).put("id", 56).put("time", System.currentTimeMillis() + 60000));
		try {
			again.handler.sendEmptyMessage(723);
			await(() -> again.imageBadge.getVisibility() == View.VISIBLE);
		} finally {
			posts.remove(posts.length() - 1);
		}
	}

	/** The tabs switch fast without a crash, and their 附近 switch opens the nearby list, each post once. */
	@Test
	public void tabsSwitchFastAndOpenTheNearbyList() throws Exception {
		org.json.JSONArray posts = StandIn.server().app.getJSONArray("posts");
		for (int i = 7; i < 10; i++) {
			// Posts 7 to 9 are moved to 121.47,31.23, the location set in standin.location, so
			// these three are the only nearby ones; finally puts them back at 116.45,39.95.
			posts.getJSONObject(i).put("lon", 121.47).put("lat", 31.23);
		}
		System.setProperty("standin.location", "121.47,31.23");
		try {
			HomeGroup home = launch("1001");
			ViewGroup tabs = (ViewGroup) home.findViewById(R.id.tabBar);
			for (int i = 0; i < 5; i++) {
				// i % 4 cycles over the first four tabs as 0,1,2,3,0, with only 50 ms of looper
				// time between clicks; this is the fast switching that must not crash.
				tabs.getChildAt(i % 4).performClick();
				ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			}
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			home.findViewById(R.id.nearby_tab).performClick();
			await(() -> NewsFeatureTest.posts(NewsFeatureTest.adapter(home)) >= 3);
			// settled waits until the footer hides, so 3 means each nearby post appears once and
			// no later page added a duplicate.
			assertEquals(3, NewsFeatureTest.settled(home));
		} finally {
			for (int i = 7; i < 10; i++) {
				posts.getJSONObject(i).put("lon", 116.45).put("lat", 39.95);
			}
			System.clearProperty("standin.location");
		}
	}

	@Test
	public void largeCountShowsNinetyNinePlusAndEmptyRemindDataIsNotKept() throws Exception {
		app.getSharedPreferences("homegroup", Context.MODE_PRIVATE).edit().putBoolean("shenheUpdate", true).commit();
		// The remind counts for user 1002 are large enough that the badge text is capped at 99+.
		HomeGroup home = launch("1002");
		assertEquals("99+", home.moreCountBadge.getText().toString());
		shadowOf(home.getMainLooper()).idle();
		Thread.sleep(200);
		shadowOf(home.getMainLooper()).idle();
		// remind_time stays 0 because the remind data for 1002 is empty and is not kept; the sleep
		// and the second idle give the background reply time to arrive before the check.
		assertEquals(0L, app.getSharedPreferences("weiboprefer", Context.MODE_PRIVATE).getLong("remind_time", 0L));
	}

	@Test
	public void withoutReviewFlagMoreShowsDot() throws Exception {
		HomeGroup home = launch("1001");
		assertEquals(View.VISIBLE, home.moreDotBadge.getVisibility());
		assertEquals(View.GONE, home.moreCountBadge.getVisibility());
	}

	@Test
	@SuppressWarnings("removal")
	public void backAsksThenExits() throws Exception {
		// An empty id runs the exit path with no signed-in user.
		HomeGroup home = launch("");
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(home.getMainLooper()).idle();
		// The negative button only dismisses: the dialog closes and the activity keeps running.
		assertFalse(dialog.isShowing());
		assertFalse(home.isFinishing());

		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		SecurityManager before = System.getSecurityManager();
		int[] exitStatus = { -1 };
		// This security manager allows every permission but records the exit status and throws, so
		// System.exit cannot end the test JVM; the earlier manager is restored in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exitStatus[0] = status;
				throw new SecurityException("exit " + status);
			}
		});
		try {
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(home.getMainLooper()).idle();
		} catch (SecurityException e) {
			// the exit that the test's security manager refused
		} finally {
			System.setSecurityManager(before);
		}
		// Status 0 shows that the positive button called System.exit(0); the activity is finishing
		// as well.
		assertEquals(0, exitStatus[0]);
		assertTrue(home.isFinishing());
	}
}
