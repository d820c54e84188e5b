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

		// The looper is told to quit first, so Looper.loop() returns and frees the timer thread.
		Looper.prepare();
		detail.handler
				.sendEmptyMessage(928);
		Looper.myLooper().quitSafely();
		Looper.loop();

	}

}
