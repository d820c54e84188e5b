/*
 * Forwards a voice comment upload response to detail.handler as message 12, where CommendHandler
 * parses it. A null body posts nothing, and a failure is only logged.
 */
package com.drararel.www.activity;

import android.util.Log;

import net.tsz.afinal.http.AjaxCallBack;

class VoiceCommitCallback extends AjaxCallBack<String> {

	final CommendDetail detail;

	VoiceCommitCallback(CommendDetail commendDetail) {
		detail = commendDetail;
	}

	@Override
	public void onSuccess(String t) {
		if (t != null) {
			Log.i("CommendDetail", "-->" + t);

			detail.handler.sendMessage(detail.handler.obtainMessage(12, t));
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		// 语音提交失败
		Log.i("CommendDetail", "onCommitVoice error : " + strMsg);
	}
	
}
