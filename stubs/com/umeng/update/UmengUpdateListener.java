// Stand-in for Umeng's update service (closed): the listener of an update check.
package com.umeng.update;

public interface UmengUpdateListener {

	/** status 0 an update, 1 none, 2 not on wifi, 3 time-out or failure. */
	void onUpdateReturned(int status, UpdateResponse response);
}
