/*
 * Robolectric tests of the post page's actions against the local test server, with helpers
 * borrowed from CommendDetailReadTest and CommendDetailWriteTest. They cover liking and unliking
 * comments, both in CommentDb and in the server's like count, and the comment popup's reply,
 * report, like, delete and blacklist entries. They also cover links from the post to its theme,
 * profiles and likers, the back key and swipe closing, and the night theme. serverCount reads the
 * server's comment list for post "1", and returns null once a comment is gone.
 */
package com.drararel.www.activity;

import static com.drararel.www.activity.CommendDetailReadTest.open;
import static com.drararel.www.activity.CommendDetailReadTest.post;
import static com.drararel.www.activity.CommendDetailReadTest.row;
import static com.drararel.www.activity.CommendDetailReadTest.text;
import static com.drararel.www.activity.CommendDetailWriteTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.drararel.www.activity.posts.PostsActivity;
import com.drararel.www.data.CommentDb;
import com.drararel.www.data.DbHelper;
import com.drararel.www.util.ThemeResources;
import com.neihanjingxuan.www.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import standin.StandInServer;

/** Liking comments, the comment popup, leaving the post, closing and theme. */
@RunWith(RobolectricTestRunner.class)
public class CommendDetailActionTest {

	/**
	 * The test server, whose app JSON, reports and blacklist hold what the page sent.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.server();
		signIn("1001");
		// contentAreaHeight is a static field, so it is set before every test rather than left
		// over from an earlier one.
		PostsActivity.contentAreaHeight = 600;
	}

	/** A comment's like count on the server. */
	private String serverCount(String cid) {
		// Scans the comments of post "1" for the id and returns its dingCount text, or null when
		// no comment has that id, which is how deletion is checked.
		org.json.JSONArray list = server.app.optJSONObject("comments").optJSONArray("1");
		for (int i = 0; i < list.length(); i++) {
			if (list.optJSONObject(i).optString("id").equals(cid)) {
				return list.optJSONObject(i).optString("dingCount");
			}
		}
		return null;
	}

	@Test
	public void likeAndUnlikeComment() throws Exception {
		CommendDetail detail = open(post("1"));
		int index = 6;
		String cid = detail.commendList.get(index).getId();
		String before = detail.commendList.get(index).getDingCount();
		View commentRow = row(detail, index);
		// The first click likes the comment: it is saved in CommentDb, the row shows one more at
		// once, and the server count catches up later, so await polls for it.
		detail.ClickDing(index, commentRow);
		assertTrue(new CommentDb(detail).isDing(cid));
		assertEquals(String.valueOf(Integer.parseInt(before) + 1), text(commentRow, R.id.commentLikeCount));
		await(() -> String.valueOf(Integer.parseInt(before) + 1).equals(serverCount(cid)));

		// A second click on the same row undoes the like, both locally and on the server.
		detail.ClickDing(index, commentRow);
		assertFalse(new CommentDb(detail).isDing(cid));
		assertEquals(before, text(commentRow, R.id.commentLikeCount));
		await(() -> before.equals(serverCount(cid)));

		// a like on a comment with no likes: unliking never goes below 0
		detail.commendList.get(index).setDingCount("0");
		detail.commendList.get(index).setDing(true);
		// A comment marked liked with count "0" is unliked by the click, and the count stays at
		// "0" instead of going to -1.
		detail.ClickDing(index, commentRow);
		assertEquals("0", text(commentRow, R.id.commentLikeCount));

		// a stale local like (count 0) is cleared when the row shows
		new CommentDb(detail).addDing(cid);
		detail.commendList.get(index).setDing(true);
		detail.commendList.get(index).setDingCount("0");
		// Building the row again is enough to clear a like flag whose count is 0, both in
		// CommentDb and on the item.
		row(detail, index);
		assertFalse(new CommentDb(detail).isDing(cid));
		assertFalse(detail.commendList.get(index).isDing());
	}

	private static View popup(CommendDetail detail, int listPosition) {
		// Idle first so the list has its rows, then the row above the list position is used,
		// because list position n holds comment n - 1.
		shadowOf(detail.getMainLooper()).idle();
		View commentRow = row(detail, listPosition - 1);
		detail.listener.onItemClick(detail.listview, commentRow, listPosition, listPosition);
		PopupWindow popup = detail.popWindow_commentitem;
		// The click must open the comment popup; its content view is returned for the caller to
		// press buttons in.
		assertTrue(popup.isShowing());
		return popup.getContentView();
	}

	@Test
	public void commentPopup() throws Exception {
		CommendDetail detail = open(post("1"));
		View pop = popup(detail, 7);
		// For a normal user the delete button is hidden.
		assertEquals(View.GONE, pop.findViewById(R.id.cmt_pop_delete).getVisibility());

		// reply on a text post opens the write panel with the quote
		pop.findViewById(R.id.cmt_pop_reply).performClick();
		assertEquals(View.VISIBLE, detail.write_layout.getVisibility());
		// Reply opens the write panel and sets the reply target to the clicked comment, position 7
		// being comment 6.
		assertEquals(detail.commendList.get(6), detail.mReplyCommentItem);

		// report goes to the server
		int reports = server.reports.size();
		// The back key closes the open popup, so a fresh one can be opened for the report.
		detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		popup(detail, 7).findViewById(R.id.cmt_pop_report).performClick();
		// Exactly one report reaches the server, and it carries the comment's id as "cid".
		await(() -> server.reports.size() == reports + 1);
		assertTrue(server.reports.get(reports).contains("\"cid\":\"" + detail.commendList.get(6).getId() + "\""));

		// like from the popup
		String cid = detail.commendList.get(7).getId();
		// Position 8 is comment 7, which the like button in the popup likes.
		popup(detail, 8).findViewById(R.id.cmt_pop_ding).performClick();
		assertTrue(new CommentDb(detail).isDing(cid));
	}

	@Test
	public void superuserDeletesAndBlacklists() throws Exception {
		// Signs in as 1003 and gives that user role 2 in the local users table, which makes the
		// page show the admin entries.
		signIn("1003");
		DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
		ContentValues admin = new ContentValues();
		admin.put("uid", "1003");
		admin.put("role", 2);
		db.getWritableDatabase().insert("users", null, admin);
		CommendDetail detail = open(post("1"));
		String cid = detail.commendList.get(8).getId();
		String writer = detail.commendList.get(8).getUid();
		View pop = popup(detail, 9);
		assertEquals(View.VISIBLE, pop.findViewById(R.id.cmt_pop_blacklist).getVisibility());
		// Blacklisting deletes the comment and bans its writer: the writer's uid is in the server
		// blacklist and the comment is gone from the list.
		pop.findViewById(R.id.cmt_pop_blacklist).performClick();
		await(() -> "已删除并拉黑".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.blacklist.contains(writer));
		assertNull(serverCount(cid));

		String other = detail.commendList.get(9).getId();
		// Delete alone removes comment 9 from the server without banning anyone.
		popup(detail, 10).findViewById(R.id.cmt_pop_delete).performClick();
		await(() -> "已删除".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(serverCount(other));
	}

	@Test
	public void relatedScreens() throws Exception {
		CommendDetail detail = open(post("1"));
		View header = row(detail, 0);
		android.text.Spanned content = (android.text.Spanned) ((android.widget.TextView) header.findViewById(R.id.content)).getText();
		// The first clickable span in the post text opens the posts screen for theme 7.
		content.getSpans(0, 1, android.text.style.ClickableSpan.class)[0].onClick(header);
		Intent theme = shadowOf(detail).getNextStartedActivity();
		assertEquals(PostsActivity.class.getName(), theme.getComponent().getClassName());
		assertEquals(7, theme.getIntExtra(PostsActivity.THEME_ID, 0));

		// Tapping the writer's name and time opens the profile of user "2001".
		header.findViewById(R.id.name_time_layout).performClick();
		Intent profile = shadowOf(detail).getNextStartedActivity();
		assertEquals(PersonalProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("2001", profile.getStringExtra(PersonalProfileActivity.USER_ID));
		// avatars show, the writer's and a commenter's; a tap on one opens the profile
		assertEquals(View.VISIBLE, header.findViewById(R.id.writerProfile).getVisibility());
		View comment = row(detail, 5);
		assertEquals(View.VISIBLE, comment.findViewById(R.id.thume_img).getVisibility());
		// A commenter's avatar opens the profile of that comment's writer.
		comment.findViewById(R.id.thume_img).performClick();
		assertEquals(detail.commendList.get(5).getUid(), shadowOf(detail).getNextStartedActivity().getStringExtra(PersonalProfileActivity.USER_ID));

		View wall = row(detail, 1);
		assertFalse(text(wall, R.id.tv_praise_num).isEmpty());
		// The like count under the post opens the likers list for data id "1".
		wall.findViewById(R.id.tv_praise_num).performClick();
		Intent likers = shadowOf(detail).getNextStartedActivity();
		assertEquals(DingTopicListActivity.class.getName(), likers.getComponent().getClassName());
		assertEquals("1", likers.getStringExtra("dataid"));

		// After signing out, the same tap shows a dialog and starts nothing.
		signIn("");
		wall.findViewById(R.id.tv_praise_num).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
		assertNull(shadowOf(detail).getNextStartedActivity());

		header.findViewById(R.id.itemMore).performClick();
		AlertDialog actions = (AlertDialog) ShadowDialog.getLatestDialog();
		// The post's more button shows a dialog with two actions.
		assertEquals(2, actions.getListView().getCount());
	}

	@Test
	public void closeAndTheme() throws Exception {
		CommendDetail detail = open(post("1"));
		// back closes the write panel first, then the page
		detail.findViewById(R.id.bottom_write_comment_btn).performClick();
		assertEquals(View.VISIBLE, detail.write_layout.getVisibility());
		detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, detail.write_layout.getVisibility());
		assertFalse(detail.isFinishing());

		// a short swipe stays, a swipe right by a quarter of the width closes
		long t = SystemClock.uptimeMillis();
		detail.onTouch(detail.listview, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
		// A right swipe of an eighth of the screen width keeps the page open.
		detail.onTouch(detail.listview, MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10 + detail.screenWidth / 8f, 300, 0));
		assertFalse(detail.isFinishing());
		detail.onTouch(detail.listview, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
		// A swipe of a quarter of the width closes it, even with a 10-pixel vertical drift.
		detail.onTouch(detail.listview, MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10 + detail.screenWidth / 4f, 310, 0));
		assertTrue(detail.isFinishing());

		// the night theme paints the page with the night values
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putInt("theme", 1).commit();
		CommendDetail night = open(post("1"));
		assertEquals(1, SensorBaseActivity.themeState);
		assertEquals(R.color.night_page_bg, ThemeResources.listBg);
		// In night mode the list background is the night page color, both in ThemeResources and on
		// the list itself.
		assertEquals(night.getResources().getColor(R.color.night_page_bg),
				((android.graphics.drawable.ColorDrawable) night.listview.getBackground()).getColor());
	}
}
