/*
 * Tests MoreActivity against the StandIn server, whose versionCode is set to 2 before each test so
 * that an update check finds a newer version. launch() stores a user id and builds the activity;
 * confirmExit taps the exit row and then the dialog's positive button. The tests cover the cache
 * size text and the feedback badge, and each update-check outcome: no wifi, newer version, same
 * version and no reply. Exit signs a known user out, clears the id and makes the HomeGroup that
 * opened More finish; a refused or failed sign-out keeps the screen open.
 */
package com.drararel.www.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.neihanjingxuan.www.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandIn;
import standin.StandInServer;

/** The More screen. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.server();
		server.app.getJSONObject("version").put("versionCode", 2);
	}

	private MoreActivity launch(String uid) {
		RuntimeEnvironment.getApplication().getSharedPreferences("weiboprefer", Context.MODE_PRIVATE).edit().putString("id", uid).commit();
		return Robolectric.buildActivity(MoreActivity.class).setup().get();
	}

	private static void confirmExit(MoreActivity more) {
		more.findViewById(R.id.exitLayout).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void cacheSizeAndFeedbackBadge() throws Exception {
		// cacheDir is a static field of HomeGroup that MoreActivity measures; pointing it at a
		// fresh folder that holds one 2048-byte file gives a known size.
		HomeGroup.cacheDir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "imagecache");
		HomeGroup.cacheDir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(HomeGroup.cacheDir, "a.png"))) {
			out.write(new byte[2048]);
		}
		MoreActivity more = launch("");
		await(() -> more.cacheSizeText.getText().length() > 0);
		// 2048 bytes shows as 2.00K, that is, the size in units of 1024 with two decimals.
		assertEquals("(已使用2.00K)", more.cacheSizeText.getText().toString());
		await(() -> more.feedbackBadge.getVisibility() == View.VISIBLE);
		// The badge follows the server reporting a new reply, which is also saved as hasNewReply.
		assertTrue(more.preferences.getBoolean("hasNewReply", false));
	}

	@Test
	public void updateCheckReachesEachStatus() throws Exception {
		MoreActivity more = launch("");
		// not on wifi: status 2
		more.findViewById(R.id.updateLayout).performClick();
		// Without an active wifi network the check stops early, and the update dialog never opens.
		assertEquals("没有wifi连接， 只在wifi下更新", ShadowToast.getTextOfLatestToast());
		assertFalse(more.updateDialog.isShowing());

		ConnectivityManager cm = (ConnectivityManager) more.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected TYPE_WIFI network lets the check go on to the server.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// a newer version: status 0 opens the update dialog
		more.findViewById(R.id.updateLayout).performClick();
		// The wait skips updateDialog, so it ends only when a different dialog, the offer, has
		// appeared.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != more.updateDialog);
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		// The offer's title is the server's version name, 1.1.
		assertEquals("1.1", shadowOf(offer).getTitle().toString());
		// OK opens the version's page
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(server.base() + "/page/app-1.1.html", shadowOf(more).getNextStartedActivity().getDataString());

		// the same version: status 1
		server.app.getJSONObject("version").put("versionCode", 1);
		// reset clears earlier toasts, so the wait below sees only this check's toast.
		ShadowToast.reset();
		more.findViewById(R.id.updateLayout).performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("没有更新", ShadowToast.getTextOfLatestToast());

		// no answer: status 3
		String api = System.getProperty("api.url");
		System.setProperty("api.url", "http://127.0.0.1:1");
		try {
			ShadowToast.reset();
			more.findViewById(R.id.updateLayout).performClick();
			await(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("超时", ShadowToast.getTextOfLatestToast());
		} finally {
			System.setProperty("api.url", api);
		}
	}

	@Test
	public void exitSignsOutKnownUser() throws Exception {
		MoreActivity more = launch("1001");
		HomeGroup home = Robolectric.buildActivity(HomeGroup.class).setup().get();
		home.showTab("more");
		confirmExit(more);
		// Exit for a known user signs out and closes More; after that the stored id is empty.
		await(more::isFinishing);
		assertEquals("", more.getSharedPreferences("weiboprefer", Context.MODE_PRIVATE).getString("id", ""));
		// the home screen that opened More closes too: the app closes
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), shadowOf(more).getResultCode(), null);
		assertTrue(home.isFinishing());
	}

	@Test
	public void exitRefusedOrFailedStays() throws Exception {
		// 9999 is a user whose sign-out does not go through: the progress dialog closes, but the
		// id and the screen both stay.
		MoreActivity more = launch("9999");
		confirmExit(more);
		await(() -> !more.progressDialog.isShowing());
		// The sleep and the idle give any late finish or preference write a chance to show before
		// the asserts.
		Thread.sleep(100);
		shadowOf(more.getMainLooper()).idle();
		assertFalse(more.isFinishing());
		assertEquals("9999", more.getSharedPreferences("weiboprefer", Context.MODE_PRIVATE).getString("id", ""));

		String api = System.getProperty("api.url");
		System.setProperty("api.url", "http://127.0.0.1:1");
		try {
			confirmExit(more);
			// With the API unreachable, the exit ends with the exit_failure toast, and More stays
			// open.
			await(() -> more.getString(R.string.exit_failure).equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(more.isFinishing());
		} finally {
			System.setProperty("api.url", api);
		}
	}
}
