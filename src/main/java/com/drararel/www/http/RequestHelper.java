/*
 * Sends comment and weibo-bind requests for a screen, and reads the user's stored profile and
 * bound weibos. The context must also implement CallbackListener, because the constructor casts it
 * to build the DataTools behind request. Comment and bind calls post directly instead and answer
 * through a Handler, with the reply body under the caller's code. Bound weibos come from
 * DataLoader's weibo info, split on ';' into name=account pairs, the same format WeiboLoader
 * checks.
 */
package com.drararel.www.http;

import android.content.Context;
import android.os.Handler;

import com.drararel.www.activity.DrararelApplication;
import com.drararel.www.bean.UserItem;
import com.drararel.www.callback.CallbackListener;
import com.drararel.www.data.DataLoader;
import com.drararel.www.util.UserUtil;
import com.weibo.sdk.android.Oauth2AccessToken;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.util.HashMap;

/**
 * The requests of a screen that is its own CallbackListener: comments, and binding weibo accounts
 * to the app's user. Each reply reaches the screen's handler under the request's code.
 */
public class RequestHelper {

	private final Context context;

	private final DataTools tools;

	private final DataLoader users;

	public RequestHelper(Context context) {
		this.context = context;
		// The cast throws ClassCastException when the context is not a CallbackListener, so only
		// such a screen can build this helper.
		tools = new DataTools(context, (CallbackListener) context);
		users = new DataLoader(context);
	}

	public void request(int code, AjaxParams params) {
		tools.request(code, params);
	}

	/** Posts the reply body under code; a failed request goes as 930 for comments, "" for binds. */
	private void send(AjaxParams params, final Handler handler, final int code, final boolean comment) {
		// Posts to the same endpoint DataTools uses.
		DrararelApplication.httpClient.post(context, DataTools.API, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				handler.obtainMessage(code, t).sendToTarget();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A failed comment sends an empty message 930, apart from its code; a failed bind
				// arrives under its own code with an empty body, which the screen has to read as a
				// failure.
				if (comment) {
					handler.sendEmptyMessage(930);
				} else {
					handler.obtainMessage(code, "").sendToTarget();
				}
			}
		});
	}

	/** Sends a comment on a post, shared to the weibos named ("sina,qq"), replying to precid. */
	public void sendComment(String dataid, String content, String weibo, String uid, Handler handler, int code, String precid) {
		AjaxParams params = new AjaxParams();
		params.put("c", "comment");
		params.put("a", "add");
		params.put("dataid", dataid);
		params.put("content", content);
		params.put("weibo", weibo);
		params.put("uid", uid);
		params.put("precid", precid);
		// true selects the comment failure path, message 930.
		send(params, handler, code, true);
	}

	/**
	 * The shared start of the three binds; each adds its own token fields after type "sina", "qq"
	 * or "qzone".
	 */
	private AjaxParams bind(String type, String uid) {
		AjaxParams params = new AjaxParams();
		params.put("c", "user");
		params.put("a", "bind");
		params.put("type", type);
		params.put("uid", uid);
		return params;
	}

	public void bindSina(Oauth2AccessToken token, String uid, int code, Handler handler) {
		AjaxParams params = bind("sina", uid);
		params.put("token", token.getToken());
		// false: a failed bind comes back as "" under code.
		send(params, handler, code, false);
	}

	public void bindTencent(String name, String token, String openid, String uid, int code, Handler handler) {
		AjaxParams params = bind("qq", uid);
		params.put("name", name);
		params.put("token", token);
		params.put("openid", openid);
		send(params, handler, code, false);
	}

	public void bindQzone(String qzoneUid, String uid, String qzoneToken, int code, Handler handler) {
		AjaxParams params = bind("qzone", uid);
		params.put("openid", qzoneUid);
		params.put("token", qzoneToken);
		send(params, handler, code, false);
	}

	/** The kept profile of a user: id, name, sex, profile. */
	public HashMap<String, String> getUserProfile(String uid) {
		// A user who is not in the store yields a blank UserItem, so the map always has all four
		// keys, with "id" set to the uid passed in.
		UserItem user = users.getUser(uid);
		if (user == null) {
			user = new UserItem();
		}
		HashMap<String, String> profile = new HashMap<String, String>();
		profile.put("id", uid);
		profile.put("name", user.getName());
		profile.put("sex", user.getSex());
		profile.put("profile", user.getProfile());
		return profile;
	}

	/** The user's bound weibos, weibo name to its account ("sina" -> ...). */
	public HashMap<String, String> getWeiboMap(String uid) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (String entry : users.getWeiboInfo(uid).split(";")) {
			// Limit 2 splits only at the first '=', so "sina=abc;qq=x=y" gives sina->abc and
			// qq->x=y; entries with no '=', such as the single empty entry from "", are skipped.
			String[] kv = entry.split("=", 2);
			if (kv.length == 2) {
				map.put(kv[0], kv[1]);
			}
		}
		return map;
	}

	public boolean isSinaBound(Context context) {
		// The user id is read through the context passed here, not the helper's own context.
		return getWeiboMap(UserUtil.getUserId(context)).containsKey("sina");
	}

	public boolean isTencentBound(Context context) {
		return getWeiboMap(UserUtil.getUserId(context)).containsKey("qq");
	}
}
