// Stand-in for the QQ connect SDK (a closed sign-in service): told how a sign-in ended.
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {

	/** response holds qzone_uid, qzone_token and expires_in (seconds). */
	void onComplete(JSONObject response);

	void onError(UiError e);
}
