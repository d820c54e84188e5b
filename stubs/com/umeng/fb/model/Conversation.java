// Stand-in for Umeng feedback (closed): the feedback thread of this device, kept in prefs.
// sync() sends the unsent user replies to /umeng/fb (the stand-in server, through api.url) and
// takes the developer replies newer than the last one it has.
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Conversation {

	public interface SyncListener {
		void onReceiveDevReply(List<DevReply> replies);

		void onSendUserReply(List<Reply> replies);
	}

	private final SharedPreferences prefs;

	private final String device;

	private final List<Reply> replies = new ArrayList<Reply>();

	public Conversation(Context context) {
		prefs = context.getSharedPreferences("umeng_feedback", Context.MODE_PRIVATE);
		device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		try {
			JSONArray arr = new JSONArray(prefs.getString("replies", "[]"));
			for (int i = 0; i < arr.length(); i++) {
				JSONObject o = arr.getJSONObject(i);
				Date time = new Date(o.getLong("time"));
				replies.add(o.getBoolean("dev") ? new DevReply(o.getString("content"), time)
						: new Reply(o.getString("content"), time, o.getBoolean("sent")));
			}
		} catch (JSONException e) {
			replies.clear();
		}
	}

	public List<Reply> getReplyList() {
		return replies;
	}

	public void addUserReply(String content) {
		replies.add(new Reply(content, new Date(), false));
		save();
	}

	public void sync(final SyncListener listener) {
		final List<Reply> unsent = new ArrayList<Reply>();
		JSONArray out = new JSONArray();
		long since = 0;
		for (Reply r : replies) {
			if (r instanceof DevReply) {
				since = Math.max(since, r.datetime.getTime());
			} else if (!r.sent) {
				unsent.add(r);
				out.put(r.content);
			}
		}
		AjaxParams params = new AjaxParams();
		params.put("device", device == null ? "" : device);
		params.put("replies", out.toString());
		params.put("since", String.valueOf(since));
		new FinalHttp().post("http://umeng.invalid/umeng/fb", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				List<DevReply> received = new ArrayList<DevReply>();
				try {
					JSONArray arr = new JSONArray(t);
					for (int i = 0; i < arr.length(); i++) {
						JSONObject o = arr.getJSONObject(i);
						received.add(new DevReply(o.getString("content"), new Date(o.getLong("time"))));
					}
				} catch (JSONException e) {
					return;
				}
				for (Reply r : unsent) {
					r.sent = true;
				}
				replies.addAll(received);
				save();
				listener.onSendUserReply(unsent);
				listener.onReceiveDevReply(received);
			}
		});
	}

	private void save() {
		JSONArray arr = new JSONArray();
		try {
			for (Reply r : replies) {
				arr.put(new JSONObject().put("content", r.content).put("time", r.datetime.getTime())
						.put("sent", r.sent).put("dev", r instanceof DevReply));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		prefs.edit().putString("replies", arr.toString()).commit();
	}
}
