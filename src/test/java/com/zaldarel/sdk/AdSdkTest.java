/*
 * Robolectric tests of the ad SDK against the StandIn server: switch data, template parsing and
 * caching, banner, line, list and sub-entry views, one-time navigation, preloading, reports and
 * list ads. setUp clears the shared static config map and the on-disk template cache, so no test
 * is answered from an earlier test's cache. Most tests go through show(), which adds a fresh
 * container, asks showAd for a mode and waits until LoadNotifier's success or failure count has
 * grown. Those counters are static and add up over the whole run, so the tests compare them with
 * values taken just before the call.
 */
package com.zaldarel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static standin.StandIn.await;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararel.www.ad.AdConfig;
import com.drararel.www.util.AdSdkConfig;
import com.zaldarel.sdk.advert.AdvertCallback;
import com.zaldarel.sdk.advert.AdvertManager;
import com.zaldarel.sdk.advert.AdvertPreloader;
import com.zaldarel.sdk.bean.AdPosConfig;
import com.zaldarel.sdk.bean.PreloadBean;
import com.zaldarel.sdk.cache.AdCache;
import com.zaldarel.sdk.cache.SwitchStore;
import com.zaldarel.sdk.net.AdvertDetailCallback;
import com.zaldarel.sdk.net.HttpManager;
import com.zaldarel.sdk.show.AdvertViewFactory;
import com.zaldarel.sdk.show.BannerView;
import com.zaldarel.sdk.show.HorizontalListView;
import com.zaldarel.sdk.show.SingleLineView;
import com.zaldarel.sdk.utils.LoadNotifier;
import com.zaldarel.sdk.xfinal.HttpCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

	/**
	 * Kept so the tests can read its hits and reports and change its switch data.
	 */
	private StandInServer server;
	private Activity activity;
	private FrameLayout host;

	@Before
	public void setUp() throws Exception {
		server = StandIn.server();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		host = new FrameLayout(activity);
		activity.setContentView(host);
		// A static map; left filled, the assertNotNull in bannerIsShownAndCached could pass on an
		// earlier test's config.
		SdkConfig.adPosConfigs.clear();
		// no ad templates cached on disk by earlier tests
		AdCache.getInstance(activity);
		java.io.File[] cached = new java.io.File(com.zaldarel.sdk.cache.BaseCache.advertDir).listFiles();
		// listFiles gives null when the folder does not exist yet, which ends the loop without
		// deleting anything.
		for (int k = 0; cached != null && k < cached.length; k++) {
			cached[k].delete();
		}
		SpriteAdManager.create(activity, new AdSdkConfig(activity));
	}

	private RelativeLayout show(int mode) throws Exception {
		RelativeLayout container = new RelativeLayout(activity);
		host.addView(container);
		// With, say, 3 successes and 1 failure so far, the wait below ends once the sum reaches 5,
		// whichever way this request ends.
		int before = LoadNotifier.successCount + LoadNotifier.failureCount;
		SpriteAdManager.create(activity, new AdSdkConfig(activity)).showAd(activity, mode, container, new AdConfig());
		await(() -> LoadNotifier.successCount + LoadNotifier.failureCount > before);
		// The container comes back whether or not an ad was added, so callers check its children.
		return container;
	}

	private static AdPosConfig cached(Context context, int mode) {
		// For mode 1 the cache key is the appId followed by "_sdk_1".
		return AdCache.getInstance(context).getConfig(SdkConfig.appId + "_sdk_" + mode, mode);
	}

	/** The switch data is stored. */
	@Test
	public void switchDataIsStored() throws Exception {
		new AdvertManager(activity).requestSwitch("33,35");
		SwitchStore store = SwitchStore.getInstance(activity);
		// The wait ends on devKey being stored; the other keys are read only after it.
		await(() -> store.getPref("devKey").length() > 0);
		assertEquals("0", store.getPref("slient"));
		assertEquals("standin", store.getPref("source"));
		assertTrue(store.getPref("entry@35").contains("list 35"));
		// entry@2 was not in the request "33,35", so nothing is stored for it and getPref gives
		// "".
		assertEquals("", store.getPref("entry@2"));
	}

	/** A banner template is parsed, cached and shown; the cache answers first next time. */
	@Test
	public void bannerIsShownAndCached() throws Exception {
		RelativeLayout container = show(2);
		// The shown ad is the container's first child, holding the AdvertViewFactory first and the
		// BannerView second.
		RelativeLayout ad = (RelativeLayout) container.getChildAt(0);
		assertTrue(ad.getChildAt(0) instanceof AdvertViewFactory);
		assertTrue(ad.getChildAt(1) instanceof BannerView);
		assertEquals("Joke pack", ad.getChildAt(1).getContentDescription());
		assertNotNull(SdkConfig.adPosConfigs.get(2));

		SdkConfig.entryId = 2;
		List<String> calls = new ArrayList<String>();
		// The assertion right after the constructor, with no await, shows that the cached banner
		// config reaches onAdvertReady during construction.
		new AdvertDetailCallback(activity, new AdvertCallback() {
			public void onAdvertReady(int adMode, AdPosConfig result) {
				calls.add("ready " + adMode + " " + result.getPosId());
			}

			public void onAskAdvertFinish(int adMode, AdPosConfig result) {
			}
		}, 2);
		assertEquals(Arrays.asList("ready 2 2"), calls);
	}

	/** A reply that is no template shows nothing and counts as a failure. */
	@Test
	public void badEnvelopeShowsNothing() throws Exception {
		int failures = LoadNotifier.failureCount;
		// Mode 404 is expected to end in exactly one failure and leave the container without
		// children.
		RelativeLayout container = show(404);
		assertEquals(failures + 1, LoadNotifier.failureCount);
		assertEquals(0, container.getChildCount());
	}

	/** A failed request with nothing cached counts as a failure; a template without a play list still parses. */
	@Test
	public void failedRequestAndTemplateWithoutPlayList() throws Exception {
		SdkConfig.entryId = 404;
		List<AdPosConfig> heard = new ArrayList<AdPosConfig>();
		AdvertDetailCallback callback = new AdvertDetailCallback(activity, new AdvertCallback() {
			public void onAdvertReady(int adMode, AdPosConfig result) {
			}

			public void onAskAdvertFinish(int adMode, AdPosConfig result) {
				heard.add(result);
			}
		}, 404);
		int failures = LoadNotifier.failureCount;
		int successes = LoadNotifier.successCount;
		// onFailure is called directly, so no request is made; with nothing cached for 404,
		// onAskAdvertFinish gets null and only the failure count grows.
		callback.onFailure(new java.io.IOException("refused"), 0, "refused");
		assertEquals(Arrays.asList((AdPosConfig) null), heard);
		assertEquals(failures + 1, LoadNotifier.failureCount);
		assertEquals(successes, LoadNotifier.successCount);

		// The sub-entry arrives as text twice over: "return" holds a JSON string whose "data" is
		// itself the string of {"posID":"5"}, and the parser is expected to decode both layers.
		String sub = new JSONObject().put("data", new JSONObject().put("posID", "5").toString()).toString();
		AdPosConfig config = new com.zaldarel.sdk.bean.AdConfigParser().parse(new JSONObject().put("posID", "1")
				.put("subEntryData", new JSONObject().put("5", new JSONObject().put("return", sub))));
		assertEquals("5", config.getSubEntryData().get("5").getPosId());
		// The template has no play-list key, and parsing still succeeds with getAdResPlay giving
		// null.
		assertNull(config.getAdResPlay());
	}

	/** Mode 777 with action "0" shows once per app version. */
	@Test
	public void navigationZeroShowsOncePerVersion() throws Exception {
		// Clearing sdk_content and the "1.0" key makes the first show(777) count as the first for
		// this version; the second then shows nothing.
		activity.getSharedPreferences("sdk_content", Context.MODE_PRIVATE).edit().clear().commit();
		AdCache.getInstance(activity).prefs.edit().remove("1.0").commit();
		assertEquals(1, show(777).getChildCount());
		assertEquals(0, show(777).getChildCount());
	}

	/** Single line, list and sub-entry; showAdvertAt wraps around the play list. */
	@Test
	public void playTypesAndWrapping() throws Exception {
		RelativeLayout single = (RelativeLayout) show(1).getChildAt(0);
		assertTrue(single.getChildAt(1) instanceof SingleLineView);
		RelativeLayout list = (RelativeLayout) show(3).getChildAt(0);
		HorizontalListView hList = (HorizontalListView) list.getChildAt(1);
		// The list view's first child is expected to hold the three items of the mode-3 play list.
		assertEquals(3, ((android.view.ViewGroup) hList.getChildAt(0)).getChildCount());
		// the sub-entries show right after the template reply
		FrameLayout parent = new FrameLayout(activity);
		// showSubEntry runs with no await, so the sub-entry views come from what the mode-3 reply
		// has already stored.
		new AdvertManager(activity).showSubEntry("5", parent);
		assertTrue(parent.getChildAt(0) instanceof HorizontalListView);

		assertNotNull(cached(activity, 1));
		FrameLayout group = new FrameLayout(activity);
		// Index 7 goes past the end of the cached mode-1 play list, so the item shown is the one
		// the wrap-around picks, expected to start with "Voice studio".
		new AdvertManager(activity).showAdvertAt(1, 7, group);
		SingleLineView line = (SingleLineView) ((RelativeLayout) group.getChildAt(0)).getChildAt(0);
		assertTrue(((TextView) line.getChildAt(1)).getText().toString().startsWith("Voice studio"));
		assertNotNull(cached(activity, 3));
	}

	/** Mode 0 preloads nothing, mode 1 fetches the images. */
	@Test
	public void preloadFollowsMode() throws Exception {
		PreloadBean off = new PreloadBean();
		off.setPicList(Arrays.asList(server.base() + "/img/off.png"));
		AdvertPreloader.getInstance(activity).handleData("0", off);
		PreloadBean on = new PreloadBean();
		on.setPicList(Arrays.asList(server.base() + "/img/on.png"));
		AdvertPreloader.getInstance(activity).handleData("1", on);
		await(() -> server.hits.contains("/img/on.png"));
		// This check comes after on.png has arrived, so the "0" preload, handled first, has had as
		// much time to fetch as the "1" one.
		assertFalse(server.hits.contains("/img/off.png"));
	}

	/** A batch report arrives with a valid auth; a single report arrives as its query. */
	@Test
	public void reportsArrive() throws Exception {
		HttpManager http = HttpManager.getInstance(activity, SdkConfig.clientInfo);
		List<String> replies = new ArrayList<String>();
		HttpCallback<Object> cb = new HttpCallback<Object>() {
			public void onSuccess(Object t) {
				replies.add(t.toString());
			}
		};
		// Two JSON entries go as one batch and a third as a query string; both calls share one
		// callback, so the wait below is for two replies.
		http.sendBatchReport(Arrays.asList("{\"res\":\"r1\",\"act\":\"show\"}", "{\"res\":\"r2\",\"act\":\"click\"}"), cb);
		http.sendReport(cb, "res=r3&act=show");
		await(() -> replies.size() == 2);
		for (String reply : replies) {
			assertTrue(reply, reply.contains("\"status\":\"99\""));
		}
		assertTrue(server.reports.contains("{\"res\":\"r2\",\"act\":\"click\"}"));
		// The single report reaches the server as JSON with the appkey added, not as the query it
		// was sent as.
		assertTrue(server.reports.stream().anyMatch(r -> r.contains("\"res\":\"r3\"") && r.contains("\"appkey\":\"neihanjingxuan\"")));
	}

	/** A slot registers, rows follow the config's interval, rows map to posts; ads off; failure. */
	@Test
	public void listAds() throws Exception {
		ListAdManager sdk = ListAdManager.getInstance(activity, new AdSdkConfig(activity));
		List<String> calls = new ArrayList<String>();
		ListAdCallback cb = new ListAdCallback() {
			public void onClosed() { calls.add("off"); }
			public void onAdCount(int adCount) { calls.add("rows " + adCount); }
			public void onDestroy() { }
			public void onFailure() { calls.add("fail"); }
			public void onSuccess() { calls.add("ready"); }
		};
		sdk.registerSlot(33, activity, cb);
		await(() -> calls.contains("ready"));
		sdk.requestAdCount(33, 10, cb);
		// Ten posts give 12 rows, so the config's interval puts two ads among them.
		await(() -> calls.contains("rows 12"));
		// Rows 3, 5 and 10 map to posts 3, 4 and 8: no ad row comes before row 3, one comes before
		// row 5 and a second before row 10.
		assertEquals(3, sdk.getPostPosition(33, 3));
		assertEquals(4, sdk.getPostPosition(33, 5));
		assertEquals(8, sdk.getPostPosition(33, 10));

		sdk.registerSlot(99, activity, cb);
		// Slot 99 has no config on the server, so its registration ends in onFailure.
		await(() -> calls.contains("fail"));

		// a registration asks for the switch data: a silent "1" turns ads off at the next one
		SwitchStore store = SwitchStore.getInstance(activity);
		// Changes the server's shared switch data; the finally puts "0" back even if the wait
		// times out, so later tests still get ads.
		server.ads.getJSONObject("switch").put("slient", "1");
		try {
			sdk.registerSlot(33, activity, cb);
			await(() -> "1".equals(store.getPref("slient")));
		} finally {
			server.ads.getJSONObject("switch").put("slient", "0");
		}
		sdk.registerSlot(33, activity, cb);
		// Checked with no wait: once the stored silent flag is "1", the registration reports
		// onClosed at once.
		assertEquals("off", calls.get(calls.size() - 1));
		// That registration also fetched the switch data again, now "0", so the store is back to
		// showing ads before the test ends.
		await(() -> "0".equals(store.getPref("slient")));
	}
}
