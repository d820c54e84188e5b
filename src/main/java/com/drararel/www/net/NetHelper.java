/*
 * Sends blocking requests: it adds a collected post to the signed-in account and binds a QQ
 * account. Each call builds a fresh FinalHttp, sends the stored user id, waits for the reply and
 * returns whether the server's JSON had a result of "0".
 */
package com.drararel.www.net;

import android.content.Context;

import com.drararel.www.util.UserUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * Requests that background tasks wait for: sending collected posts to the account, binding QQ.
 */
public class NetHelper {

	static final String API = "http://api.feedapp.example/api/api_open.php";

	private final Context context;

	public NetHelper(Context context) {
		this.context = context;
	}

	/**
	 * Any reply that is not a JSON object, including null, counts as a failure; only a "result" of
	 * exactly "0" is success.
	 */
	private static boolean ok(String reply) {
		try {
			return "0".equals(new JSONObject(reply).optString("result"));
		} catch (Exception e) {
			return false;
		}
	}

	/** Adds a collected post to the signed-in account; whether the server took it. */
	public boolean syncCollect(String wid) {
		AjaxParams params = new AjaxParams();
		params.put("c", "user");
		params.put("a", "collect");
		params.put("op", "add");
		params.put("uid", UserUtil.getUserId(context));
		params.put("wid", wid);
		return ok(new FinalHttp().postSync(API, params));
	}

	/** Binds a QQ account by its token; whether the server took it. */
	public boolean bindQQ(String token, String openid) {
		AjaxParams params = new AjaxParams();
		params.put("c", "user");
		params.put("a", "bind");
		// The bind goes as type "qzone", the same type RequestHelper.bindQzone sends.
		params.put("type", "qzone");
		params.put("uid", UserUtil.getUserId(context));
		params.put("token", token);
		params.put("openid", openid);
		return ok(new FinalHttp().postSync(API, params));
	}
}
