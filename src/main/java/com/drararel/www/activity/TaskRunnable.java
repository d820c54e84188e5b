/*
 * Defers handing HomeGroup's activity and the given callback to the shared TaskManager instance,
 * so whatever runs this runnable, and when, decides when the task starts.
 */
package com.drararel.www.activity;

import com.drararel.www.activity.base.ActivityCallback;
import com.drararel.www.activity.task.TaskManager;

class TaskRunnable implements Runnable {
    final ActivityCallback callback;
    final HomeGroup homeGroup;

    TaskRunnable(HomeGroup homegroup, ActivityCallback activitycallback) {
        homeGroup = homegroup;
        callback = activitycallback;
    }

    @Override
    public void run() {
        TaskManager.getInstance().execute(homeGroup.activity, callback);
    }
}
