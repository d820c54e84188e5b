package com.drararel.www.activity;

import android.os.Looper;

import java.util.TimerTask;

class CommendDelayTask extends TimerTask{
	
	final CommendDetail detail;
	
	CommendDelayTask(CommendDetail commendDetail) {
		detail = commendDetail;
	}

	@Override
	public void run() {

		// Looper.loop() does not return until the looper quits, so run stays on this timer thread.
		Looper.prepare();
		detail.handler
				.sendEmptyMessage(928);
		Looper.loop();

	}

}
