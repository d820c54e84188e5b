/*
 * Dialog button handler that only dismisses the dialog it belongs to; the stored HomeGroup is not
 * used by the click.
 */
package com.drararel.www.activity;

import android.content.DialogInterface;

class DismissClickListener implements android.content.DialogInterface.OnClickListener {
    final HomeGroup homeGroup;

    DismissClickListener(HomeGroup homegroup) {
        homeGroup = homegroup;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
