// Stand-in for the WeChat SDK (a closed share service): there is no WeChat app here, so the
// client registers the app id and shares nothing.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		// Context and checkSignature go unused here, unlike the WeChat SDK, which uses them.
		return new IWXAPI() {
			private String registered;

			@Override
			public boolean registerApp(String id) {
				registered = id;
				return registered != null;
			}

			@Override
			public boolean sendText(String text) {
				return false;
			}
		};
	}
}
