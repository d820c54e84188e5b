// Stand-in for the WeChat SDK (a closed share service): the app's WeChat client.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	/**
	 * The WeChat SDK's IWXAPI has no sendText: a share there is a request object given to sendReq.
	 */
	boolean registerApp(String appId);

	/** Sends a text to a WeChat chat; false when WeChat can't take it. */
	boolean sendText(String text);
}
