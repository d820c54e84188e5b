/*
 * Dialog button handler that calls MoreActivity.logout for any button it is attached to, whichever
 * one was pressed.
 */
package com.drararel.www.activity;

import android.content.DialogInterface;

class LogoutClickListener implements android.content.DialogInterface.OnClickListener {
    final MoreActivity moreActivity;

    LogoutClickListener(MoreActivity moreactivity) {
        moreActivity = moreactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        moreActivity.logout();
    }
}
