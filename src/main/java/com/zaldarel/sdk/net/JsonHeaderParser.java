/*
 * Unwraps the server's response envelope: the "data" object inside "return" is returned only when
 * "status" equals "99", and otherwise the "message" is logged. Empty input, any other status and
 * malformed JSON all yield null, which callers treat as failure.
 */
package com.zaldarel.sdk.net;

import android.text.Html;
import android.text.TextUtils;

import com.zaldarel.sdk.utils.JsonUtils;
import com.zaldarel.sdk.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonHeaderParser {

	public final static JSONObject parse(String str) {
		JSONObject json = null;
		if (!TextUtils.isEmpty(str)) {
			// 校验成功返回数据
			Logger.debug(true, "JsonHeaderParser", "JSON数据:  " + str);

			try {
				JSONObject root = new JSONObject(str);
				JSONObject returnJson = JsonUtils.getObject(root, "return");

				String status = JsonUtils.getString(root, "status");

				if (status != null && status.equals("99")) {
					json = JsonUtils.getObject(returnJson, "data");

				} else {
					String message = JsonUtils.getString(returnJson, "message");
					Logger.info(true, "JsonHeaderParser", "请求出错:   " + Html.fromHtml(message));

				}
			} catch (JSONException e) {
				Logger.error(true, "JsonHeaderParser", "请求异常:   ", e);
				e.printStackTrace();
			}

		}
		return json;
	}

}
