/*
 * Reacts to the result of an update check started from MoreActivity: it closes the waiting dialog,
 * then chooses the follow-up from the status code.
 */
package com.drararel.www.activity;

import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UmengUpdateListenerImpl implements UmengUpdateListener {
    final MoreActivity moreActivity;

    UmengUpdateListenerImpl(MoreActivity moreactivity) {
        moreActivity = moreactivity;
    }

    @Override
    public void onUpdateReturned(int status, UpdateResponse response) {
        // The dialog is dismissed before the switch, so it closes for every status, including
        // codes with no case.
        moreActivity.updateDialog.dismiss();
        switch(status)
        {
        // Status 0 passes the response to the library's own update dialog, statuses 1, 2 and 3
        // each show a different short toast, and any other code shows nothing.
        case 0:
            UmengUpdateAgent.showUpdateDialog(moreActivity.context, response);
            break;
        case 1:
            Toast.makeText(moreActivity.context, "\u6CA1\u6709\u66F4\u65B0", Toast.LENGTH_SHORT).show();
            break;
        case 2:
            Toast.makeText(moreActivity.context, "\u6CA1\u6709wifi\u8FDE\u63A5\uFF0C \u53EA\u5728wifi\u4E0B\u66F4\u65B0", Toast.LENGTH_SHORT).show();
            break;
        case 3:
            Toast.makeText(moreActivity.context, "\u8D85\u65F6", Toast.LENGTH_SHORT).show();
            break;
        default:
            break;
        }
    }
}
