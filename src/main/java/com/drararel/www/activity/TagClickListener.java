/*
 * Registering this listener makes the title view clickable, so the title consumes the tap itself;
 * onClick does nothing, and the tap ends there.
 */
package com.drararel.www.activity;

import android.view.View;

/**
 * Takes the taps on a comment's section title (hot / new), so they don't open the comment's
 * popup as a tap on the comment would.
 */
class TagClickListener implements View.OnClickListener {
    final CommendAdapter binder;

    TagClickListener(CommendAdapter binder) {
        this.binder = binder;
    }

    @Override
    public void onClick(View v) {
    }
}
