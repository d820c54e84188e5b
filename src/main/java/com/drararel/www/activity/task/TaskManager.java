/*
 * Process-wide singleton that queues screen work onto one background thread, so the callbacks run
 * strictly in the order they were submitted and never at the same time.
 */
package com.drararel.www.activity.task;

import android.app.Activity;

import com.drararel.www.activity.base.ActivityCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the screens' background work, one piece at a time, skipping screens that are closing.
 */
public class TaskManager {

	private static final TaskManager INSTANCE = new TaskManager();

	private final ExecutorService worker = Executors.newSingleThreadExecutor();

	public static TaskManager getInstance() {
		return INSTANCE;
	}

	public void execute(final Activity activity, final ActivityCallback callback) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				// The check is made when the work starts, not when it is queued. A screen that
				// began finishing while earlier work ran is skipped, but one that starts finishing
				// in the middle of its callback is not stopped.
				if (!activity.isFinishing()) {
					callback.run(activity);
				}
			}
		});
	}
}
