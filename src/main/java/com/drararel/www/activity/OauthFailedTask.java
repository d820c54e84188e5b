/*
 * Timer task that closes the handler's activity screen when it fires, setting no result, so the
 * caller gets the default cancelled result.
 */
package com.drararel.www.activity;

import java.util.TimerTask;

/**
 * Closes the OAuth page after sign-in could not start.
 */
class OauthFailedTask extends TimerTask {

	final AccountHandler handler;

	OauthFailedTask(AccountHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.activity.instance.finish();
	}
}
