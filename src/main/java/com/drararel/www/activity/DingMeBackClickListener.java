/*
 * Finishes the DingMeActivity it was built with when the attached view is clicked.
 */
package com.drararel.www.activity;

import android.view.View;

class DingMeBackClickListener implements View.OnClickListener {
    final DingMeActivity activity;

    DingMeBackClickListener(DingMeActivity messageActivity) {
        activity = messageActivity;
    }

    @Override
    public void onClick(View view) {
        activity.instance.finish();
    }
}
