/*
 * Runs ItemCounter over HomeGroup and writes the returned count to the debug log; the number is
 * used for nothing else.
 */
package com.drararel.www.activity;

import com.drararel.www.data.ItemCounter;
import com.drararel.www.util.DebugLog;

class LogCountRunnable implements Runnable {
    final HomeGroup homeGroup;

    LogCountRunnable(HomeGroup homegroup) {
        homeGroup = homegroup;
    }

    @Override
    public void run() {
        int count = new ItemCounter(homeGroup).count();
        DebugLog.debug("HomeGroup", "\u66F4\u65B0\u6B64\u7C7B\u6570\u636E\uff1a" + count + "\u6761");
    }
}
