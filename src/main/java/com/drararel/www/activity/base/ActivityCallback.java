/*
 * A unit of work that is given the screen it runs for; TaskManager calls run on its single worker
 * thread, not on the UI thread.
 */
package com.drararel.www.activity.base;

import android.app.Activity;

/**
 * Work that TaskManager runs for a screen.
 */
public interface ActivityCallback {

	void run(Activity activity);
}
