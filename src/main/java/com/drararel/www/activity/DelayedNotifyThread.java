/*
 * Waits three seconds on a background-priority thread, then posts message 931 carrying the success
 * flag to detail.handler; an interrupt skips the message.
 */
package com.drararel.www.activity;

import android.os.Process;

class DelayedNotifyThread extends Thread {

	final CommendDetail detail;
	final boolean success;

	DelayedNotifyThread(CommendDetail commendDetail, boolean success) {
		detail = commendDetail;
		this.success = success;
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		try {
			sleep(3000);
			detail.handler.sendMessage(detail.handler.obtainMessage(931, success));
		} catch (InterruptedException ex) {
		}

	}
	
}
