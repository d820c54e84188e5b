/*
 * Drives DetailContentActivity under Robolectric by starting it with an intent that carries
 * pageType, url, title and name extras, then reading its views and the shadow WebView. open() is
 * the shared entry point: it builds and sets up the activity, then idles the main looper so queued
 * work has run before any assertion. The tests check the title chosen for each page type, the
 * loaded url, the progress bar's hiding threshold and the ad page's toolbar that follows WebView
 * history. The last test checks that the ad SDK's BannerView starts this activity with html5_ad
 * extras.
 */
package com.drararel.www.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.neihanjingxuan.www.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The in-app web page. */
@RunWith(RobolectricTestRunner.class)
public class DetailContentActivityTest {

	private static DetailContentActivity open(String pageType, String url, String title) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailContentActivity.class)
				.putExtra("pageType", pageType).putExtra("url", url).putExtra("title", title).putExtra("name", title);
		DetailContentActivity page = Robolectric.buildActivity(DetailContentActivity.class, intent).setup().get();
		// Idling the main looper runs the messages posted during setup, so the title and the
		// loaded url are in place before the caller reads them.
		shadowOf(page.getMainLooper()).idle();
		return page;
	}

	@Test
	public void titleByPageTypeAndPageLoads() {
		// Each pair is a page type and the title that is passed in and expected back; the last
		// case, an unknown type with an empty title, expects an empty title view.
		String[][] cases = { { "weibo", "小明的微博" }, { "help", "帮助" }, { "system", "帮助" }, { "yingyongbao", "应用宝" },
				{ "apply", "应用推荐" }, { "htmlUrl", "内涵精选" }, { "other", "" } };
		for (String[] c : cases) {
			DetailContentActivity page = open(c[0], "http://127.0.0.1:1/page/" + c[0] + ".html", c[1]);
			assertEquals(c[0], c[1], page.titleView.getText().toString());
			assertEquals("http://127.0.0.1:1/page/" + c[0] + ".html", shadowOf(page.webView).getLastLoadedUrl());
			// On every page type that is not an ad page, the ad bar stays hidden.
			assertEquals(View.GONE, page.findViewById(R.id.detail_ad_bar).getVisibility());
		}
	}

	@Test
	public void progressHidesPastNinety() {
		DetailContentActivity page = open("help", "http://127.0.0.1:1/page/help.html", "");
		shadowOf(page.webView).getWebViewClient().onPageStarted(page.webView, "http://127.0.0.1:1/page/help.html", null);
		assertEquals(View.VISIBLE, page.progressView.getVisibility());
		// At 90 the bar still shows and at 91 it is gone, so the hide step applies only strictly
		// above 90.
		shadowOf(page.webView).getWebChromeClient().onProgressChanged(page.webView, 90);
		assertEquals(View.VISIBLE, page.progressView.getVisibility());
		shadowOf(page.webView).getWebChromeClient().onProgressChanged(page.webView, 91);
		assertEquals(View.GONE, page.progressView.getVisibility());
	}

	@Test
	public void adPageButtonsFollowHistory() {
		DetailContentActivity page = open("html5_ad", "http://127.0.0.1:1/page/ad1.html", "Joke pack");
		assertEquals("Joke pack", page.titleView.getText().toString());
		assertEquals(page.getString(R.string.colse), page.leftButton.getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.detail_ad_bar).getVisibility());
		// Making the shadow report back history before onPageFinished lets the back button's
		// enabled state follow canGoBack; forward stays disabled because canGoForward was never
		// set.
		shadowOf(page.webView).setCanGoBack(true);
		shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, "http://127.0.0.1:1/page/ad2.html");
		assertTrue(page.goBackButton.isEnabled());
		assertFalse(page.goForwardButton.isEnabled());
		// On an ad page the left button carries the close label and finishes the activity.
		page.leftButton.performClick();
		assertTrue(page.isFinishing());
	}

	/** The ad SDK's views open their link in this page. */
	@Test
	public void adViewOpensPage() throws Exception {
		android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		// The parsed config names one resource, r1, with a title and a link, and adResPlay lists
		// r1 so that the banner shows it.
		com.zaldarel.sdk.bean.AdPosConfig config = new com.zaldarel.sdk.bean.AdConfigParser().parse(new org.json.JSONObject(
				"{\"adResList\":{\"r1\":{\"title\":\"Joke pack\",\"link\":\"http://127.0.0.1:1/page/ad1.html\"}},\"adResPlay\":[\"r1\"]}"));
		new com.zaldarel.sdk.show.BannerView(host, config).performClick();
		Intent intent = shadowOf(host).getNextStartedActivity();
		// Resolving through the package manager checks that the intent reaches
		// DetailContentActivity, whether the intent is explicit or matched by a filter.
		ResolveInfo target = host.getPackageManager().resolveActivity(intent, 0);
		assertEquals(DetailContentActivity.class.getName(), target.activityInfo.name);
		assertEquals("html5_ad", intent.getStringExtra("pageType"));
		assertEquals("Joke pack", intent.getStringExtra("title"));
	}
}
