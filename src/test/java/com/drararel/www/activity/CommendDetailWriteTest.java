/*
 * Exercises the writing side of CommendDetail: text comments, text sent from the voice bar,
 * held-to-record voice comments, votes, collecting and forwarding. Each test signs in as "1001"
 * through the same preferences key and opens a post with the CommendDetailReadTest helpers. It
 * then drives the page through clicks and touch events. Results are checked in three places: the
 * activity's own state, the JSON the server keeps (app, media, hits), and the local stores
 * CommentDb and DbHelper's collectTable. Sends finish on other threads, so they are awaited; steps
 * posted to the main looper are run by idling it.
 */
package com.drararel.www.activity;

import static com.drararel.www.activity.CommendDetailReadTest.open;
import static com.drararel.www.activity.CommendDetailReadTest.post;
import static com.drararel.www.activity.CommendDetailReadTest.row;
import static com.drararel.www.activity.CommendDetailReadTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.drararel.www.activity.posts.PostsActivity;
import com.drararel.www.data.CommentDb;
import com.drararel.www.data.DataLoader;
import com.drararel.www.data.DbHelper;
import com.neihanjingxuan.www.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import standin.StandIn;
import standin.StandInServer;

/** Writing comments, voice comments, votes, collect and forward. */
@RunWith(RobolectricTestRunner.class)
public class CommendDetailWriteTest {

	/**
	 * Set in setUp. Its app JSON holds the posts, comments and users that the assertions read.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.server();
		signIn("1001");
		PostsActivity.contentAreaHeight = 600;
	}

	static void signIn(String uid) {
		// An empty uid counts as signed out, as writePanel shows.
		RuntimeEnvironment.getApplication().getSharedPreferences("weiboprefer", Context.MODE_PRIVATE).edit().putString("id", uid).commit();
	}

	private JSONArray comments(String wid) {
		// Comments are keyed by post id. optJSONArray gives null for a post with no comments yet,
		// which writeCommendMode allows for.
		return server.app.optJSONObject("comments").optJSONArray(wid);
	}

	private static void write(CommendDetail detail, String text) {
		// The write button is clicked only while the panel is absent or hidden, so a page opened
		// in writeCommend mode, or one whose panel is already up, is not clicked again.
		if (detail.write_layout == null || detail.write_layout.getVisibility() != View.VISIBLE) {
			detail.findViewById(R.id.bottom_write_comment_btn).performClick();
		}
		((EditText) detail.findViewById(R.id.commend)).setText(text);
		detail.findViewById(R.id.comment_send).performClick();
	}

	@Test
	public void writePanel() throws Exception {
		signIn("");
		CommendDetail detail = open(post("1"));
		write(detail, "好");
		// One character is below the two-character minimum.
		assertEquals("评论内容不能少于2个字", ShadowToast.getTextOfLatestToast());
		write(detail, "哈".repeat(150));
		// With 150 characters the message reports 10 too many, so 140 characters is the limit.
		assertEquals(detail.getString(R.string.text_beyond) + 10 + detail.getString(R.string.again_input), ShadowToast.getTextOfLatestToast());

		// signed out: sign in with QQ from the login dialog, then send
		int before = comments("1").length();
		write(detail, "这个段子不错");
		// The first send while signed out opens the login dialog. Item 2 signs in, and the wait
		// lasts until an id is stored.
		shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(2);
		await(() -> !detail.preference.getString("id", "").isEmpty());
		write(detail, "这个段子不错");
		// the draft goes after the hot comments, sending, under the signed-in user's name
		assertEquals("这个段子不错", detail.commendList.get(5).getContent());
		assertEquals(server.app.getJSONObject("users").getJSONObject(detail.uid).getString("name"), detail.commendList.get(5).getUname());
		assertEquals(-1, detail.commendList.get(5).getState());
		await(() -> comments("1").length() == before + 1);
		await(() -> new CommentDb(detail).hasComment("1", "这个段子不错"));
		NotificationManager nm = (NotificationManager) detail.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(detail.getString(R.string.sendsuccess), shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle());
		await(() -> detail.commendList.get(5).getState() == 1);

		write(detail, "这个段子不错");
		// Sending the same text again is refused with the commentExist message.
		assertEquals(detail.getString(R.string.commentExist), ShadowToast.getTextOfLatestToast());

		signIn("");
		write(detail, "没登录也想评论");
		// With the id cleared again, a send brings back the login AlertDialog instead of sending.
		assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
	}

	/** Opened to write at once, the page shows the panel and sends from it. */
	@Test
	public void writeCommendMode() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommendDetail.class)
				.putExtra("listitem_object", post("8")).putExtra("flag", "writeCommend");
		CommendDetail detail = Robolectric.buildActivity(CommendDetail.class, intent).setup().get();
		// The "writeCommend" flag shows the panel as soon as setup ends, and the panel stays up
		// after sending.
		assertEquals(View.VISIBLE, detail.write_layout.getVisibility());
		// The post may have no comment array yet, so the count starts at 0 in that case.
		int before = comments("8") == null ? 0 : comments("8").length();
		write(detail, "直接来写评论");
		await(() -> comments("8") != null && comments("8").length() == before + 1);
		assertEquals(View.VISIBLE, detail.write_layout.getVisibility());
	}

	@Test
	public void refusedAndFailedComments() throws Exception {
		// a user kept on the device whom the server does not know
		signIn("9999");
		// Bind info for 9999 exists on the device, but the server has no such user. The refused
		// send shows "无法评论" and adds no row.
		new DataLoader(RuntimeEnvironment.getApplication()).saveBindInfo("9999", new HashMap<String, String>());
		CommendDetail detail = open(post("1"));
		int rows = detail.commendList.size();
		write(detail, "服务器不认识我");
		await(() -> "无法评论".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(rows, detail.commendList.size());

		signIn("1001");
		String api = System.getProperty("api.url");
		System.setProperty("api.url", "http://127.0.0.1:1");
		try {
			write(detail, "网络断了");
			NotificationManager nm = (NotificationManager) detail.getSystemService(Context.NOTIFICATION_SERVICE);
			// Earlier notifications may still be present, so the check looks for any notification
			// titled sendfail.
			await(() -> shadowOf(nm).getAllNotifications().stream()
					.anyMatch(n -> detail.getString(R.string.sendfail).equals(shadowOf(n).getContentTitle())));
		} finally {
			System.setProperty("api.url", api);
		}
	}

	@Test
	public void shareTargetsFollowBindsAndChoice() throws Exception {
		HashMap<String, String> bind = new HashMap<String, String>();
		bind.put("name", "小明");
		bind.put("weibo", "sina=xiaoming");
		new DataLoader(RuntimeEnvironment.getApplication()).saveBindInfo("1001", bind);
		// The bind info holds a weibo entry, and locallogin is "true", so the panel lists the
		// bound share target first.
		RuntimeEnvironment.getApplication().getSharedPreferences("weiboprefer", Context.MODE_PRIVATE).edit().putString("locallogin", "true").commit();
		CommendDetail detail = open(post("3"));
		detail.findViewById(R.id.bottom_write_comment_btn).performClick();
		android.widget.LinearLayout weibos = (android.widget.LinearLayout) detail.findViewById(R.id.write_weibo_layout);
		// bound Sina comes first; Tencent is not bound
		View sina = weibos.getChildAt(0);
		sina.performClick();
		// Each click flips the "sharesina" preference, first to false and then back to true.
		assertFalse(detail.preference.getBoolean("sharesina", true));
		sina.performClick();
		assertTrue(detail.preference.getBoolean("sharesina", false));
		write(detail, "分享到微博");
		await(() -> comments("3") != null && comments("3").length() == 1);
		assertTrue(server.hits.contains("/api/api_open.php"));
	}

	/** Text from the bottom bar of a voice post goes as an upload */
	@Test
	public void bottomBarText() throws Exception {
		CommendDetail detail = open(post("32"));
		// recordOrKeyboard switches the bottom bar from recording to a text field. voiceSendBtn
		// then sends the typed text, which must reach both CommentDb and the end of the server's
		// list.
		detail.findViewById(R.id.recordOrKeyboard).performClick();
		((EditText) detail.findViewById(R.id.recordBottomEditText)).setText("声音真好听");
		detail.findViewById(R.id.voiceSendBtn).performClick();
		await(() -> new CommentDb(detail).hasComment("32", "声音真好听"));
		assertEquals("声音真好听", comments("32").getJSONObject(comments("32").length() - 1).getString("content"));
	}

	private static void touch(CommendDetail detail, int action, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are the same, the x is fixed at 10, and only y varies between
		// cases.
		detail.recordFrame.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
	}

	/** Hold to record */
	@Test
	public void voiceComments() throws Exception {
		File recording = File.createTempFile("voice", ".amr");
		// A 9-byte file is named through the "standin.recording" property. The server must store
		// exactly these 9 bytes, as the length check below shows.
		Files.write(recording.toPath(), new byte[] { '#', '!', 'A', 'M', 'R', '\n', 1, 2, 3 });
		System.setProperty("standin.recording", recording.getPath());
		try {
			CommendDetail detail = open(post("33"));
			// A large y keeps the release point in place. Releasing at y 1 instead counts as
			// sliding up out of the bar.
			float below = 100000;
			// 3 seconds: sent with the file and its time
			touch(detail, MotionEvent.ACTION_DOWN, below);
			// Idling the main looper for 3 seconds advances the clock, so the recording lasts 3
			// seconds and voicetime is "3".
			ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
			touch(detail, MotionEvent.ACTION_UP, below);
			await(() -> comments("33") != null && comments("33").length() == 1);
			assertEquals("3", comments("33").getJSONObject(0).getString("voicetime"));
			String voice = comments("33").getJSONObject(0).getString("voiceuri");
			// The stored key in server.media is the part of voiceuri starting at "/media/".
			assertEquals(9, server.media.get(voice.substring(voice.indexOf("/media/"))).length);

			// 1 second is too short
			touch(detail, MotionEvent.ACTION_DOWN, below);
			ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
			touch(detail, MotionEvent.ACTION_UP, below);
			// One second is below the minimum: a toast is shown and nothing is sent, so the count
			// stays at 1 until the next case.
			assertEquals("亲,你的评论过短,请说长一点!", ShadowToast.getTextOfLatestToast());

			// 70 seconds stops at the longest time, 60, and is sent
			touch(detail, MotionEvent.ACTION_DOWN, below);
			ShadowLooper.idleMainLooper(70, java.util.concurrent.TimeUnit.SECONDS);
			touch(detail, MotionEvent.ACTION_UP, below);
			await(() -> comments("33").length() == 2);
			// Seventy seconds are capped at 60, so the second comment reports "60".
			assertEquals("60", comments("33").getJSONObject(1).getString("voicetime"));

			// sliding up out of the bar cancels
			touch(detail, MotionEvent.ACTION_DOWN, below);
			ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
			touch(detail, MotionEvent.ACTION_UP, 1);
			// The sleep and the idle let any delayed step run, so a count still at 2 shows the
			// cancelled recording was never sent.
			Thread.sleep(300);
			ShadowLooper.idleMainLooper();
			assertEquals(2, comments("33").length());
		} finally {
			System.clearProperty("standin.recording");
		}
	}

	@Test
	public void voteOncePerPost() throws Exception {
		new DataLoader(RuntimeEnvironment.getApplication()).saveBindInfo("1001", new HashMap<String, String>() {
			{
				put("name", "小明");
				// A name and a profile are stored for 1001, so the head added to the likers wall
				// belongs to that user.
				put("profile", "http://127.0.0.1:1/img/me.png");
			}
		});
		CommendDetail detail = open(post("5"));
		// Index 4 holds post 5. love is read before the tap so the local count and the server's
		// count can both be checked against love + 1.
		int love = server.app.getJSONArray("posts").getJSONObject(4).getInt("love");
		View header = row(detail, 0);
		header.findViewById(R.id.ding_layout).performClick();
		// The header count rises at once, before the server has answered.
		assertEquals(String.valueOf(love + 1), text(header, R.id.dingCount));
		await(() -> server.app.getJSONArray("posts").getJSONObject(4).getInt("love") == love + 1);
		assertEquals("1001", detail.headPortraitItems.get(0).getUserid());

		int cai = detail.listItemObject.getCai();
		header.findViewById(R.id.cai_layout).performClick();
		// After the upvote, a downvote leaves the cai count unchanged, so only one vote per post
		// is taken.
		assertEquals(String.valueOf(cai), text(header, R.id.caiCount));
	}

	/** Whether the stand-in holds the post among user 1001's collected posts. */
	private boolean held(String wid) {
		// The collect array is turned into a string and searched for the quoted id. A missing
		// array becomes "null", which gives false.
		return String.valueOf(server.app.optJSONObject("users").optJSONObject("1001").optJSONArray("collect")).contains("\"" + wid + "\"");
	}

	@Test
	public void collectForwardAndBanner() throws Exception {
		CommendDetail detail = open(post("6"));
		detail.findViewById(R.id.bottom_collect).performClick();
		// Idling runs the work the click posted to the main looper, after which the post is
		// collected and collectTable holds one row.
		ShadowLooper.idleMainLooper();
		assertTrue(detail.listItemObject.isCollect());
		await(() -> held("6"));
		try (android.database.Cursor c = new DbHelper(detail).getReadableDatabase().rawQuery("SELECT id FROM collectTable", null)) {
			assertEquals(1, c.getCount());
		}
		detail.findViewById(R.id.bottom_collect).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(detail.listItemObject.isCollect());
		// A second tap removes the post again, both locally and on the server.
		assertEquals(detail.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
		try (android.database.Cursor c = new DbHelper(detail).getReadableDatabase().rawQuery("SELECT id FROM collectTable", null)) {
			assertEquals(0, c.getCount());
		}
		await(() -> !held("6"));

		String repost = detail.listItemObject.getRepost();
		detail.findViewById(R.id.bottom_forward).performClick();
		AlertDialog targets = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 0 forwards the post. That raises the repost count by one and also collects the post
		// again.
		shadowOf(targets.getListView()).performItemClick(0);
		await(() -> detail.getString(R.string.forwardAndCollect_succeed).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(String.valueOf(Integer.parseInt(repost) + 1), detail.listItemObject.getRepost());
		assertTrue(detail.listItemObject.isCollect());
		await(() -> held("6"));

		detail.findViewById(R.id.bottom_forward).performClick();
		shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
		// Item 1 shows the wechat_missing message at once.
		assertEquals(detail.getString(R.string.wechat_missing), ShadowToast.getTextOfLatestToast());

		android.widget.RelativeLayout banner = (android.widget.RelativeLayout) detail.findViewById(R.id.bannerAdv);
		// The banner fills asynchronously, so the test waits for its first child.
		await(() -> banner.getChildCount() > 0);
		assertNotNull(banner.getChildAt(0));
	}
}
