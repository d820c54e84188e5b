/*
 * Tests DingMeActivity against the StandIn server, with user id 1001 written under weiboprefer
 * before each test. The activity loads its first page when it starts; scrollToEnd then selects the
 * last row and lays the list out, which leads to the next page load. The first test follows paging
 * from 10 rows to 15 and then to an empty page, after which no more requests go out; it then
 * checks the avatar and the back button. The second test points api.url at a port that refuses
 * connections, to reach the time-out toast.
 */
package com.drararel.www.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.neihanjingxuan.www.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** The "ding me" messages. */
@RunWith(RobolectricTestRunner.class)
public class DingMeActivityTest {

	@Before
	public void setUp() throws Exception {
		StandIn.server();
		// The id under weiboprefer is the signed-in user whose messages the activity asks for.
		RuntimeEnvironment.getApplication().getSharedPreferences("weiboprefer", Context.MODE_PRIVATE).edit().putString("id", "1001").commit();
	}

	private static void scrollToEnd(DingMeActivity ding) {
		// Header views take list positions too, so the last news row sits at the header count plus
		// size minus 1.
		ding.listView.setSelection(ding.listView.getHeaderViewsCount() + ding.newsList.size() - 1);
		// The layout gives the list a real size so that it lays out rows around the selection;
		// idling the looper then runs whatever that posts, here the request for the next page.
		ding.listView.layout(0, 0, 480, 800);
		shadowOf(ding.getMainLooper()).idle();
	}

	@Test
	public void pagesUntilEmptyThenStops() throws Exception {
		DingMeActivity ding = Robolectric.buildActivity(DingMeActivity.class).setup().get();
		await(() -> ding.adapter != null);
		assertEquals(10, ding.newsList.size());
		assertEquals(View.GONE, ding.loadingView.getVisibility());
		// lastId holds the cursor taken from the first page; page counts the pages loaded and
		// reads 2 after the second one.
		assertEquals("6", ding.lastId);

		View row = ding.adapter.getView(0, null, ding.listView);
		assertEquals("阿花 顶了你的评论", ((TextView) row.findViewById(R.id.news_title)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.newsVoice).getVisibility());
		View textRow = ding.adapter.getView(1, null, ding.listView);
		assertEquals("第14条评论被顶了", ((TextView) textRow.findViewById(R.id.newsContent)).getText().toString());

		scrollToEnd(ding);
		await(() -> ding.newsList.size() == 15);
		assertEquals(2, ding.page);
		scrollToEnd(ding);
		await(() -> !ding.hasMore);
		assertEquals(ding.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
		// Once hasMore is false, another scroll to the end must send no request, so this count
		// must be unchanged after 100 ms.
		long requests = StandIn.apiRequests();
		scrollToEnd(ding);
		Thread.sleep(100);
		assertEquals(requests, StandIn.apiRequests());

		// an avatar opens the profile of its user
		row.findViewById(R.id.ding_Profile_imageview).performClick();
		Intent profile = shadowOf(ding).getNextStartedActivity();
		assertEquals(PersonalProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("2000", profile.getStringExtra(PersonalProfileActivity.USER_ID));

		ding.findViewById(R.id.ding_back_btn).performClick();
		assertTrue(ding.isFinishing());
	}

	@Test
	public void failedRequestSaysTimeOut() throws Exception {
		String api = System.getProperty("api.url");
		// Port 1 on the loopback address refuses connections, so the request fails: the activity
		// shows its time-out toast, hides the loading view and stays open.
		System.setProperty("api.url", "http://127.0.0.1:1");
		try {
			DingMeActivity ding = Robolectric.buildActivity(DingMeActivity.class).setup().get();
			await(() -> ding.getString(R.string.time_out).equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(View.GONE, ding.loadingView.getVisibility());
			assertFalse(ding.isFinishing());
		} finally {
			// Restoring the property in finally keeps later tests pointed at the working server.
			System.setProperty("api.url", api);
		}
	}
}
