/*
 * Timer task that posts message 723 to HomeGroup's handler when the network is available, so the
 * handler's thread, not the timer thread, does the work.
 */
package com.drararel.www.activity;

import com.drararel.www.util.AppUtils;

import java.util.TimerTask;

class UpdateCheckTask extends TimerTask {
    final HomeGroup homeGroup;

    UpdateCheckTask(HomeGroup homegroup) {
        homeGroup = homegroup;
    }

    @Override
    public void run() {
        if(AppUtils.isNetworkAvailable(homeGroup.activity))
            homeGroup.handler.sendEmptyMessage(723);
    }
}
