/*
 * Tests NewsFeatureActivity's featured lists (page_type 2) and nearby lists (page_type 1) for
 * several topic_types, with user 1001 signed in and the application's coordinates cleared before
 * each test. The helpers reach the FeatureAdapter wrapped inside the XListView's
 * HeaderViewListAdapter and count posts as the non-null items, since ad rows are null. pullUp
 * selects the last row before the footer, and pullDown drags 200 px from the first post. settled
 * waits for the footer to hide. Ad rows depend on the slot configs in SdkConfig and on the
 * SwitchStore switch; HomeGroupTest reuses adapter, posts and settled.
 */
package com.drararel.www.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.drararel.www.activity.newsfeature.NewsFeatureActivity;
import com.drararel.www.adapter.FeatureAdapter;
import com.drararel.www.bean.ListItemObject;
import com.drararel.www.widget.XListView;
import com.neihanjingxuan.www.R;
import com.zaldarel.sdk.SdkConfig;
import com.zaldarel.sdk.cache.SwitchStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import standin.StandIn;

/** The featured and nearby lists, with the ad SDK's rows. */
@RunWith(RobolectricTestRunner.class)
public class NewsFeatureTest {

	@Before
	public void setUp() throws Exception {
		StandIn.server();
		CommendDetailWriteTest.signIn("1001");
		DrararelApplication app = (DrararelApplication) RuntimeEnvironment.getApplication();
		// Clearing coordinates makes each nearby test wait for a fresh location instead of reusing
		// one from an earlier test.
		app.coordinates = null;
	}

	private static NewsFeatureActivity open(int pageType, int topicType) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsFeatureActivity.class).putExtra("page_type", pageType)
				.putExtra("topic_type", topicType);
		return Robolectric.buildActivity(NewsFeatureActivity.class, intent).setup().get();
	}

	private static XListView list(NewsFeatureActivity activity) {
		return (XListView) activity.findViewById(R.id.listview);
	}

	static FeatureAdapter adapter(NewsFeatureActivity activity) {
		// The list wraps its adapter to add header and footer views, so the FeatureAdapter has to
		// be unwrapped here.
		return (FeatureAdapter) ((android.widget.HeaderViewListAdapter) list(activity).getAdapter()).getWrappedAdapter();
	}

	static int posts(FeatureAdapter adapter) {
		int n = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Ad rows give null from getItem, so only real posts are counted.
			n += adapter.getItem(i) != null ? 1 : 0;
		}
		return n;
	}

	private static void pullUp(NewsFeatureActivity activity) {
		XListView list = list(activity);
		// The last post sits at the count minus the footers minus 1; laying the list out around it
		// reaches the end and starts the next page.
		list.setSelection(list.getCount() - list.getFooterViewsCount() - 1);
		list.layout(0, 0, 480, 800);
	}

	/** A pull down that starts on the first post's row. */
	private static void pullDown(XListView list) {
		list.setSelection(0);
		list.layout(0, 0, 480, 800);
		// Starting 5 px inside the first post's row, below the headers, and moving 200 px down
		// makes the gesture a pull down that begins on a row.
		float y = list.getChildAt(list.getHeaderViewsCount()).getTop() + 5;
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			// DOWN goes at y, then MOVE and UP at y + 200, all at x 10 with zero times and meta
			// state.
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? y : y + 200, 0));
		}
	}

	/** The posts of the list once it loads no more, after a layout. */
	static int settled(NewsFeatureActivity activity) throws Exception {
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		XListView list = list(activity);
		// The footer is the view at the last position; once it is hidden, no load is running.
		View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
		await(() -> footer.getVisibility() == View.GONE);
		return posts(adapter(activity));
	}

	/** Text posts with an ad row after every 4, paged by maxid; a tap opens the post. */
	@Test
	public void featuredTextWithAds() throws Exception {
		NewsFeatureActivity activity = open(2, 1);
		FeatureAdapter adapter = adapter(activity);
		// 12 rows are 10 posts and 2 ad rows, one after every 4 posts, at positions 4 and 9.
		await(() -> adapter.getCount() == 12);
		assertEquals(10, posts(adapter));
		assertNull(adapter.getItem(4));
		assertEquals(ListItemObject.ADVERT_DATA, adapter.getItemViewType(9));
		assertEquals("第25条内容，哈哈哈", ((ListItemObject) adapter.getItem(0)).getContent());
		// Posts come newest first: position 0 is post 25, and position 5, after the ad at 4, is
		// post 21.
		assertEquals("第21条内容，哈哈哈", ((ListItemObject) adapter.getItem(5)).getContent());
		// the ad row shows the slot's ad
		FrameLayout ad = (FrameLayout) adapter.getView(4, null, list(activity));
		assertTrue(ad.getChildCount() > 0);

		pullUp(activity);
		// Pages follow maxid: 10 posts, then 20, then 25, ending with post 1.
		await(() -> posts(adapter) == 20);
		pullUp(activity);
		await(() -> posts(adapter) == 25);
		assertEquals("第1条内容，哈哈哈", ((ListItemObject) adapter.getItem(adapter.getCount() - 1)).getContent());
		// a pull starting on a row refreshes; pulling up then loads page 2 again
		pullDown(list(activity));
		// A refresh brings the list back to the first 10 posts, and the next pull up loads the
		// second page again instead of the third.
		await(() -> posts(adapter) == 10);
		pullUp(activity);
		await(() -> posts(adapter) == 20);

		adapter.getView(0, null, list(activity)).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(CommendDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("25", ((ListItemObject) detail.getSerializableExtra("listitem_object")).getWid());
		// the post opened from the list shows its time
		View header = CommendDetailReadTest.row(CommendDetailReadTest.open((ListItemObject) detail.getSerializableExtra("listitem_object")), 0);
		assertEquals("2025-12-26 10:25", CommendDetailReadTest.text(header, R.id.addtime));
	}

	/** With an ad after every 2 posts the all list reaches its last post, one request a pull-up. */
	@Test
	public void allListReachesItsLastPost() throws Exception {
		NewsFeatureActivity activity = open(2, 2);
		FeatureAdapter adapter = adapter(activity);
		await(() -> adapter.getCount() == 12);
		// Setting slot 32's interval to 2 after the first load puts an ad after every 2 posts; the
		// slot is removed in finally so that later lists start from a fresh config.
		SdkConfig.adPosConfigs.get(32).getOnlineParams().setInterval(2);
		try {
			int total = StandIn.server().app.getJSONArray("posts").length();
			// Each pull up must add up to 10 posts, capped at the server's total, with exactly one
			// request; for example, with 32 posts n runs 20, 30 and 40, and the expected counts
			// are 20, 30 and 32.
			for (int n = 20; n < total + 10; n += 10) {
				long before = StandIn.apiRequests();
				int expected = Math.min(n, total);
				pullUp(activity);
				await(() -> posts(adapter) >= expected);
				assertEquals(expected, settled(activity));
				assertEquals(before + 1, StandIn.apiRequests());
			}
		} finally {
			SdkConfig.adPosConfigs.remove(32);
		}
	}

	/** With the ad switch silent, the list has no ad rows. */
	@Test
	public void adsOff() throws Exception {
		// Putting "1" under slient turns the ad rows off; it is set back to "0" in finally.
		SwitchStore.getInstance(RuntimeEnvironment.getApplication()).put("slient", "1");
		SdkConfig.adPosConfigs.clear(); // no slot config of an earlier list
		try {
			NewsFeatureActivity activity = open(2, 2);
			FeatureAdapter adapter = adapter(activity);
			// 10 rows that are all posts show that no ad rows were added.
			await(() -> adapter.getCount() == 10);
			assertEquals(10, posts(adapter));
		} finally {
			SwitchStore.getInstance(RuntimeEnvironment.getApplication()).put("slient", "0");
		}
	}

	/** Voice and video page by time; the video list reports its scrolling. */
	@Test
	public void voiceAndVideoByTime() throws Exception {
		NewsFeatureActivity voice = open(2, 3);
		FeatureAdapter adapter = adapter(voice);
		await(() -> posts(adapter) == 10);
		pullUp(voice);
		// The second voice page adds 2 posts, which gives 12.
		await(() -> posts(adapter) == 12);

		NewsFeatureActivity video = open(2, 4);
		FeatureAdapter videos = adapter(video);
		await(() -> posts(videos) == 10);
		assertTrue(((ListItemObject) videos.getItem(0)).getVideouri().endsWith("video55.mp4"));
	}

	/** 25 posts nearby, 20 a page; voice pages by time, and a pull down starts again from the newest */
	@Test
	public void nearbyWaitsForFix() throws Exception {
		System.setProperty("standin.location", "116.45,39.95");
		JSONArray serverPosts = StandIn.server().app.getJSONArray("posts");
		int stored = serverPosts.length();
		// Each copy of post 31 gets an id and wid after the stored ones, a time one minute apart
		// and the location set in standin.location, so these 25 nearby posts come ahead of the
		// rest.
		for (int i = 1; i <= 25; i++) { // 25 voice posts nearby, newer than the others
			serverPosts.put(new JSONObject(serverPosts.getJSONObject(31).toString()).put("id", stored + i).put("wid", String.valueOf(stored + i))
					.put("time", 1765003300000L + i * 60000).put("lon", 116.45).put("lat", 39.95));
		}
		try {
			for (int topicType : new int[] { 1, 3 }) {
				NewsFeatureActivity activity = open(1, topicType);
				FeatureAdapter adapter = adapter(activity);
				// The nearby list waits for the location fix and then shows a first page of 20.
				await(() -> posts(adapter) == 20);
				DrararelApplication app = (DrararelApplication) activity.getApplication();
				assertEquals("116.45", app.coordinates[0]);
				pullUp(activity);
				await(() -> posts(adapter) == 25);
				java.util.Set<String> wids = new java.util.HashSet<String>();
				for (int i = 0; i < adapter.getCount(); i++) {
					wids.add(((ListItemObject) adapter.getItem(i)).getWid());
				}
				// 25 distinct wids show that the second page added its 5 posts without repeats.
				assertEquals(25, wids.size());
				String newest = ((ListItemObject) adapter.getItem(0)).getWid();
				pullDown(list(activity));
				await(() -> posts(adapter) == 20);
				// After the pull down the list holds 20 again and starts from the same newest
				// post.
				assertEquals(newest, ((ListItemObject) adapter.getItem(0)).getWid());
			}
		} finally {
			System.clearProperty("standin.location");
			// Removing at index stored until the length is back to stored drops every added post.
			while (serverPosts.length() > stored) {
				serverPosts.remove(stored);
			}
		}
	}

	@Test
	public void nearbyWithoutFixOrSignIn() throws Exception {
		NewsFeatureActivity noFix = open(1, 1);
		// With no location property the fix fails: the location_failed toast shows and nothing
		// loads.
		await(() -> noFix.getString(R.string.location_failed).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, adapter(noFix).getCount());

		CommendDetailWriteTest.signIn("");
		long before = StandIn.apiRequests();
		NewsFeatureActivity signedOut = open(1, 1);
		Thread.sleep(400);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// Signed out, the nearby list sends no request at all, which is checked after 400 ms and a
		// second of looper time.
		assertEquals(before, StandIn.apiRequests());
		assertEquals(0, adapter(signedOut).getCount());
	}
}
