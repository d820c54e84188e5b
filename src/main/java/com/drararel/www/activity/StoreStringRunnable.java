/*
 * Defers one UserUtil.storeString call with the captured value, passing HomeGroup's application
 * context rather than the activity itself.
 */
package com.drararel.www.activity;

import com.drararel.www.util.UserUtil;

class StoreStringRunnable implements Runnable {
    final String value;
    final HomeGroup homeGroup;

    StoreStringRunnable(HomeGroup homegroup, String s) {
        homeGroup = homegroup;
        value = s;
    }

    @Override
    public void run() {
        UserUtil.storeString(homeGroup.getApplicationContext(), value);
    }
}
