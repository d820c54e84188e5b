/*
 * Drives the comment detail page, CommendDetail, under Robolectric against the server from
 * StandIn.server(), after storing a signed-in user id in the "weiboprefer" preferences. Helpers
 * fetch a post's JSON over HTTP from the api.url system property and parse it into a
 * ListItemObject. They then start CommendDetail with that object as the "listitem_object" extra
 * and wait for loading to settle. Rows are built straight from the activity's adapter, so header
 * and comment views can be checked without scrolling a real list. The tests cover a text post with
 * comment paging and likers, opening by id alone, a network failure, picture kinds, and voice and
 * video posts.
 */
package com.drararel.www.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static standin.StandIn.await;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.drararel.www.activity.posts.PostsActivity;
import com.drararel.www.bean.ListItemObject;
import com.drararel.www.util.JsonUtil;
import com.neihanjingxuan.www.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.StandIn;

/** Opening a post and reading its comments. */
@RunWith(RobolectricTestRunner.class)
public class CommendDetailReadTest {

	@Before
	public void setUp() throws Exception {
		// Gets the server before anything else, so the requests made while an activity opens have
		// something to answer them.
		StandIn.server();
		// commit() writes synchronously, so user "1001" is already stored when the activity reads
		// the preferences during setup.
		RuntimeEnvironment.getApplication().getSharedPreferences("weiboprefer", Context.MODE_PRIVATE).edit().putString("id", "1001").commit();
		// The field is static and shared by every activity in the run, so it is set again before
		// each test builds one.
		PostsActivity.contentAreaHeight = 600;
	}

	/** A post as a list hands it to the detail page. */
	static ListItemObject post(String wid) throws Exception {
		// The URL is built from api.url at call time. networkFailureEndsLoading relies on this: it
		// fetches post 3 here before pointing the property at a dead port, so only the activity's
		// own requests fail.
		HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("api.url") + "/api/api_open.php?c=data&a=detail&dataid=" + wid).openConnection();
		// The whole body is decoded as UTF-8 so the Chinese content compares equal to the literals
		// in the assertions.
		return JsonUtil.parsePostDetail(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	static CommendDetail open(ListItemObject item) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommendDetail.class).putExtra("listitem_object", item);
		CommendDetail detail = Robolectric.buildActivity(CommendDetail.class, intent).setup().get();
		// && binds tighter than ||, so the wait ends either when loadState is 3 and the likers
		// data has arrived, or as soon as the list holds more than its two leading rows.
		await(() -> detail.listview.loadState == 3 && detail.headPortraitData != null || detail.commendList.size() > 2);
		return detail;
	}

	static View row(CommendDetail detail, int position) {
		// Passing null as convertView makes the adapter inflate and bind a new row on every call,
		// with the list view as parent. Position 0 is the post header; building position 1 fills
		// the likers wall.
		return detail.adapter.getView(position, null, detail.listview);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Whether a view of a row shows: it and its parents up to the row are visible. */
	static boolean shown(View row, int id) {
		// Walks from the view up to the row without checking the row itself. An id that is absent
		// from the row gives null here and a NullPointerException on the first getVisibility call.
		for (View view = row.findViewById(id); view != row; view = (View) view.getParent()) {
			if (view.getVisibility() != View.VISIBLE) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void textPostCommentsAndLikers() throws Exception {
		CommendDetail detail = open(post("1"));
		View header = row(detail, 0);
		assertEquals("#冷笑话# 第1条内容，哈哈哈", text(header, R.id.content));
		assertEquals("1", text(header, R.id.forwardCount));
		assertEquals("25", text(header, R.id.commentCount));
		// Exactly one ThemeClickHandler span must cover the first three characters, which fall
		// inside the leading #冷笑话# topic tag.
		assertEquals(1, ((android.text.Spanned) ((TextView) header
				.findViewById(R.id.content)).getText()).getSpans(0, 3, com.drararel.www.activity.label.ThemeClickHandler.class).length);
		// no picture: the picture area takes no room under the text
		header.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		assertEquals(0, header.findViewById(R.id.image_layout).getMeasuredHeight());
		// the 写评论 / forward / collect bar shows, the banner right above it
		View bar = detail.findViewById(R.id.recordBottomFrame);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// The banner's bottom edge must meet the bar's top edge exactly, with no gap.
		assertEquals(bar.getTop(), detail.findViewById(R.id.adLayout).getBottom());

		// first page: 3 hot then 20 new, each section titled once
		assertEquals(2 + 3 + 20, detail.commendList.size());
		assertEquals(3, detail.hotNum);
		assertTrue(detail.commendList.get(2).isIshot() && detail.commendList.get(2).isTagIsShow());
		assertFalse(detail.commendList.get(3).isTagIsShow());
		assertTrue(!detail.commendList.get(5).isIshot() && detail.commendList.get(5).isTagIsShow());
		assertEquals(detail.getString(R.string.hot_comment), text(row(detail, 2), R.id.cmtTagTv));
		assertEquals(detail.getString(R.string.new_comment), text(row(detail, 5), R.id.cmtTagTv));
		// The new section opens with the highest-numbered comment, "评论25", so new comments are
		// listed newest first.
		assertEquals("评论25：笑死我了", text(row(detail, 5), R.id.cmtContent));

		// the likers wall: 7 liked, 5 shown
		await(() -> detail.headPortraitData != null);
		// Seven people liked the post, but the wall holds five heads at most.
		assertEquals(7, detail.praiseCount);
		assertEquals(5, detail.headPortraitItems.size());

		// load more until a page is empty
		new CommendLoadMoreListener(detail).onLoadMore();
		// The second page brings the remaining 5 new comments, 20 + 5 = 25. lastcid then holds
		// "1", the last comment's id.
		await(() -> detail.commendList.size() == 2 + 3 + 25);
		assertEquals("1", detail.lastcid);
		// The third request gets an empty page. Once commentOver is false, the row count must
		// still be 30.
		new CommendLoadMoreListener(detail).onLoadMore();
		await(() -> !detail.commentOver);
		assertEquals(2 + 3 + 25, detail.commendList.size());

		// the text post's delayed task (300 ms) ends and leaves its timer thread free
		Thread.sleep(400);
		assertFalse(Thread.getAllStackTraces().entrySet().stream().anyMatch(e -> e.getKey().getName().startsWith("Timer-")
				&& java.util.Arrays.stream(e.getValue()).anyMatch(f -> "android.os.Looper".equals(f.getClassName()) && "loop".equals(f.getMethodName()))));
	}

	@Test
	public void postByIdOnlyThenUnknownPost() throws Exception {
		// Only the id "2" is passed, with no ListItemObject, so the activity must fetch the post
		// itself before listItemObject becomes non-null.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommendDetail.class).putExtra(CommendDetail.MSG_WID, "2");
		CommendDetail detail = Robolectric.buildActivity(CommendDetail.class, intent).setup().get();
		await(() -> detail.listItemObject != null);
		assertEquals("第2条内容，哈哈哈", detail.listItemObject.getContent().substring(0, 9));
		// Two footer views mark the end of loading here. With no comments, only the two leading
		// rows remain.
		await(() -> detail.listview.getFooterViewsCount() == 2);
		assertEquals(2, detail.commendList.size());
		// nobody liked it: the wall shows five placeholders
		row(detail, 1);
		assertEquals(5, detail.headPortraitItems.size());
		assertNull(detail.headPortraitItems.get(0).getUserid());

		// Post 9999 does not exist. listItemObject stays null and the header hides the writer's
		// name instead of failing.
		Intent unknown = new Intent(RuntimeEnvironment.getApplication(), CommendDetail.class).putExtra(CommendDetail.MSG_WID, "9999");
		CommendDetail none = Robolectric.buildActivity(CommendDetail.class, unknown).setup().get();
		await(() -> none.listview.getFooterViewsCount() == 2);
		assertNull(none.listItemObject);
		assertEquals(View.GONE, row(none, 0).findViewById(R.id.writerName).getVisibility());
	}

	@Test
	public void networkFailureEndsLoading() throws Exception {
		ListItemObject item = post("3");
		String api = System.getProperty("api.url");
		// Nothing listens on port 1 of the loopback address, so every request from the activity
		// fails at connect.
		System.setProperty("api.url", "http://127.0.0.1:1");
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommendDetail.class).putExtra("listitem_object", item);
			CommendDetail detail = Robolectric.buildActivity(CommendDetail.class, intent).setup().get();
			// A foot view set to GONE means loading was ended despite the failure. Only the two
			// leading rows exist, and loadState is 3.
			await(() -> detail.listview.getFootView().getVisibility() == View.GONE);
			assertEquals(2, detail.commendList.size());
			assertEquals(3, detail.listview.loadState);
		} finally {
			// System properties are global to the JVM, so api.url is restored even when an
			// assertion fails.
			System.setProperty("api.url", api);
		}
	}

	@Test
	public void pictures() throws Exception {
		// a long picture is cut to the content height and badged
		CommendDetail longPic = open(post("30"));
		View header = row(longPic, 0);
		assertTrue(longPic.isLongPic);
		// A long picture's view height is set to the activity's contentHeight rather than the
		// picture's own height.
		assertEquals(longPic.contentHeight, header.findViewById(R.id.main_img).getLayoutParams().height);
		await(() -> header.findViewById(R.id.checkFullPic_layout).getVisibility() == View.VISIBLE);

		// a big picture is scaled down to the screen
		CommendDetail big = open(post("26"));
		row(big, 0);
		assertTrue(big.isBigPic);
		await(() -> big.scaleImage != null);
		// The scaled bitmap may be at most twice the screen width in pixels.
		assertTrue(big.scaleImage.getWidth() <= big.getResources().getDisplayMetrics().widthPixels * 2);

		// a gif shows its first frame with a play button; a tap loads the gif
		CommendDetail gif = open(post("31"));
		View gifHeader = row(gif, 0);
		await(() -> gifHeader.findViewById(R.id.play).getVisibility() == View.VISIBLE);
		gifHeader.findViewById(R.id.play).performClick();
		// Tapping play tags the button with Boolean.TRUE, which shows that the gif load was
		// started.
		assertEquals(Boolean.TRUE, gifHeader.findViewById(R.id.play).getTag());

		// a picture that fails to load shows the reload view
		CommendDetail broken = open(post("29"));
		View brokenHeader = row(broken, 0);
		await(() -> shown(brokenHeader, R.id.error_img_layout));
		brokenHeader.findViewById(R.id.error_img_layout).performClick();
		// The tap hides the reload view at once, setting it INVISIBLE rather than GONE, while the
		// picture loads again.
		assertEquals(View.INVISIBLE, brokenHeader.findViewById(R.id.error_img_layout).getVisibility());
		// the tap loads it again, which fails again
		await(() -> shown(brokenHeader, R.id.error_img_layout));
	}

	@Test
	public void voiceAndVideo() throws Exception {
		CommendDetail voiceDetail = open(post("32"));
		View voice = row(voiceDetail, 0);
		// its one comment once: the list asks for no second page before the first came
		await(() -> !voiceDetail.requestMore);
		assertEquals(2 + 1, voiceDetail.commendList.size());
		assertEquals(View.VISIBLE, voice.findViewById(R.id.mMPview).getVisibility());
		assertEquals("00:17", text(voice, R.id.playTimeLength));
		assertEquals("320次播放", text(voice, R.id.itemPlayCount));

		CommendDetail video = open(post("44"));
		View header = row(video, 0);
		assertEquals("00:24", text(header, R.id.playTimeLength));
		await(() -> header.findViewById(R.id.video_play_btn).getVisibility() == View.VISIBLE);
		header.findViewById(R.id.video_play_btn).performClick();
		android.view.ViewGroup container = (android.view.ViewGroup) header.findViewById(R.id.video_container_layout);
		// Tapping play adds a VideoView as the container's last child and hides the play button.
		assertTrue(container.getChildAt(container.getChildCount() - 1) instanceof VideoView);
		assertEquals(View.GONE, header.findViewById(R.id.video_play_btn).getVisibility());

		// a voice post without voice comments has no bottom bar; the banner keeps to the bottom
		StandIn.server().app.getJSONArray("posts").getJSONObject(34).put("noVoiceCmt", "1");
		CommendDetail noBar = open(post("35"));
		assertEquals(View.GONE, noBar.findViewById(R.id.recordBottomFrame).getVisibility());
		// With the bar GONE, the banner's bottom reaches the full height of the detail layout.
		assertEquals(noBar.findViewById(R.id.comment_detail_layout).getHeight(), noBar.findViewById(R.id.adLayout).getBottom());
	}
}
