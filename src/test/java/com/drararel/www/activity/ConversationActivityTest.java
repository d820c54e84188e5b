/*
 * Checks the feedback conversation screen. It opens with a default greeting plus the developer
 * reply the server already holds. A sent message appears at once as the third row and reaches
 * server.feedback. A later sync must not add the held reply a second time.
 */
package com.drararel.www.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.StandIn.await;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.neihanjingxuan.www.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;
import standin.StandInServer;

/** The feedback thread. */
@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

	private static String textAt(ConversationActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.umeng_fb_reply_list);
		// Builds a fresh row at the position, with the reply list as parent, and reads its content
		// text.
		return ((TextView) activity.adapter.getView(position, null, list).findViewById(R.id.umeng_fb_reply_content)).getText().toString();
	}

	@Test
	public void greetingRepliesAndSending() throws Exception {
		StandInServer server = StandIn.server();
		ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class).setup().get();
		await(() -> activity.adapter.getCount() == 2);
		assertEquals(activity.getString(R.string.umeng_fb_reply_content_default), textAt(activity, 0));
		assertEquals("谢谢反馈，我们会尽快修复。", textAt(activity, 1));

		((EditText) activity.findViewById(R.id.umeng_fb_reply_content_input)).setText("列表加载太慢");
		activity.findViewById(R.id.umeng_fb_send).performClick();
		// The message shows as row 2 before the server has received it.
		assertEquals(3, activity.adapter.getCount());
		assertEquals("列表加载太慢", textAt(activity, 2));
		await(() -> server.feedback.values().stream().anyMatch(t -> t.contains("列表加载太慢")));
		Thread.sleep(100);
		// The sleep and the idle let any reply handling after the send run, so the count is taken
		// once it has finished.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		// the developer reply already held is not given twice
		assertEquals(3, activity.adapter.getCount());
		assertTrue(activity.conversation.getReplyList().get(0) instanceof com.umeng.fb.model.DevReply);
	}
}
