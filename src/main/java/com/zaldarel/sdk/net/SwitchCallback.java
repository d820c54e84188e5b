/*
 * Receives the SDK switch response and writes its fields into SwitchStore. One instance is shared,
 * created with the context from the first getInstance call. A failure is only logged and leaves
 * the stored values unchanged.
 */
package com.zaldarel.sdk.net;

import android.content.Context;

import com.zaldarel.sdk.cache.SwitchStore;
import com.zaldarel.sdk.utils.JsonUtils;
import com.zaldarel.sdk.utils.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SwitchCallback extends com.zaldarel.sdk.xfinal.HttpCallback<Object> {

	private static SwitchCallback callback;

	private SwitchStore store;

	private SwitchCallback(Context context) {
		super();
		Logger.debug(false, "SwitchBack", "SDK开关数据回调");
		store = SwitchStore.getInstance(context);
	}

	public static SwitchCallback getInstance(Context context) {

		if (callback == null) {
			callback = new SwitchCallback(context);
		}
		return callback;
	}

	@Override
	public void onSuccess(Object t) {
		super.onSuccess(t);
		Logger.debug(false, "SwitchBack", "SDK开关数据:   " + t.toString());

		JSONObject switchObj = JsonHeaderParser.parse(t.toString());

		if (switchObj != null) {

			store.put("slient", JsonUtils.getString(switchObj, "slient"));

			store.put("devKey", JsonUtils.getString(switchObj, "devKey"));

			// The response key "appSource" is stored under the name "source".
			store.put("source", JsonUtils.getString(switchObj, "appSource"));

			JSONObject entryObj = JsonUtils.getObject(switchObj, "entry");

			// The "entry" object is turned into an array with JsonUtils.toArray before saveEntries
			// stores it.
			JSONArray arr = JsonUtils.toArray(entryObj);

			store.saveEntries(arr);

		}

	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		Logger.error(false, "SwitchBack", strMsg, t);

	}

}
