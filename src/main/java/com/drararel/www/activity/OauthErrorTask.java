/*
 * Timer task that, when it fires, closes the screen held by the handler's activity with a
 * cancelled result, so the caller sees the sign-in as cancelled.
 */
package com.drararel.www.activity;

import android.app.Activity;

import java.util.TimerTask;

/**
 * Closes the OAuth page after the weibo refused the sign-in, telling the caller it was cancelled.
 */
class OauthErrorTask extends TimerTask {

	final AccountHandler handler;

	OauthErrorTask(AccountHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		// The result is set before finish() because a result set after finish() does not reach the
		// caller.
		handler.activity.instance.setResult(Activity.RESULT_CANCELED);
		handler.activity.instance.finish();
	}
}
