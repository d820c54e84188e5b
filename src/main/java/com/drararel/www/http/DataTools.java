/*
 * Builds the POST parameters of each API call, where "c" names the module and "a" the action, and
 * sends them to one endpoint with the application's shared HTTP client. request is the common
 * path: on success it passes the raw reply body, and on failure only the code, to the
 * CallbackListener given at construction, so one listener can tell replies apart by code. A few
 * calls take their own AjaxCallBack instead, and a comment report shows the server's answer as a
 * toast.
 */
package com.drararel.www.http;

import android.content.Context;

import com.drararel.www.activity.DrararelApplication;
import com.drararel.www.callback.CallbackListener;
import com.drararel.www.util.UserUtil;

import android.widget.Toast;

import com.drararel.www.util.JsonUtil;
import com.neihanjingxuan.www.R;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.util.HashMap;

/**
 * Sends the app's requests to its API; each result reaches the listener with the request's code.
 */
public class DataTools {

	/**
	 * Package-visible so RequestHelper posts to the same endpoint.
	 */
	static final String API = "http://api.host.example/api/api_open.php";

	private final Context context;

	private final CallbackListener listener;

	public DataTools(Context context, CallbackListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * The code is only carried back to the listener; it is not sent to the server.
	 */
	public void request(final int code, AjaxParams params) {
		DrararelApplication.httpClient.post(context, API, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				listener.onCallbackSuccessed(code, t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				listener.onCallbackFailed(code);
			}
		});
	}

	/** A page of the signed-in user's "ding me" messages, older than lastId ("" for the newest). */
	public void getDingMe(String lastId, int page, int code) {
		AjaxParams params = new AjaxParams();
		params.put("c", "user");
		params.put("a", "dingme");
		params.put("uid", UserUtil.getUserId(context));
		// A null lastId goes as "", which asks for the newest page.
		params.put("lastid", lastId == null ? "" : lastId);
		params.put("page", String.valueOf(page));
		request(code, params);
	}

	/**
	 * Starts a parameter set with module c and action a; the callers add the rest.
	 */
	private static AjaxParams params(String c, String a) {
		AjaxParams params = new AjaxParams();
		params.put("c", c);
		params.put("a", a);
		return params;
	}

	/** A page of a post's comments: page "1" is the first; lastcid is the last comment shown. */
	public void getComments(String dataid, String count, String uid, String page, int code, String lastcid) {
		AjaxParams params = params("comment", "list");
		params.put("dataid", dataid);
		params.put("per", count);
		params.put("uid", uid);
		params.put("page", page);
		params.put("lastcid", lastcid);
		request(code, params);
	}

	/** Likes ("like") or unlikes ("unlike") a comment; the reply is not waited for. */
	public void dingComment(String cid, String action, String uid) {
		AjaxParams params = params("comment", action);
		params.put("cid", cid);
		params.put("uid", uid);
		// The reply still reaches the listener, under code 0.
		request(0, params);
	}

	/** The users who liked a post, from start, count of them. */
	public void getHeadPortraits(String dataid, int start, int count, AjaxCallBack<?> callback) {
		AjaxParams params = params("data", "likers");
		params.put("dataid", dataid);
		params.put("start", String.valueOf(start));
		params.put("count", String.valueOf(count));
		// The caller's callback gets the reply directly; the listener is not told.
		DrararelApplication.httpClient.post(context, API, params, callback);
	}

	public void getPostDetail(String dataid, String type, AjaxCallBack<?> callback) {
		AjaxParams params = params("data", "detail");
		params.put("dataid", dataid);
		params.put("type", type);
		DrararelApplication.httpClient.post(context, API, params, callback);
	}

	/** Reports a comment; the server's answer is shown. */
	public void submitCommentAction(final Context context, String dataid, String cid, String uid) {
		// The toasts use the context passed here, not the one this helper was built with.
		AjaxParams params = params("comment", "report");
		params.put("dataid", dataid);
		params.put("cid", cid);
		params.put("uid", uid);
		DrararelApplication.httpClient.post(context, API, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				// Shows result_desc from the parsed reply; a null result or a missing field falls
				// back to the operate_fail text.
				HashMap<String, String> result = JsonUtil.parseResult(t);
				String desc = result == null ? null : result.get("result_desc");
				Toast.makeText(context, desc == null ? context.getString(R.string.operate_fail) : desc, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Toast.makeText(context, R.string.operate_fail, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
