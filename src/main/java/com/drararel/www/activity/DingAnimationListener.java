/*
 * Listens to the "+1" view's animation, and only its end matters. The view is set to GONE and
 * takes no space afterwards, so it must be made visible again before the animation is played a
 * second time.
 */
package com.drararel.www.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Hides the "+1" of a comment like once its animation ends.
 */
class DingAnimationListener implements Animation.AnimationListener {
    final CommendDetail detail;
    final TextView likeAnimView;

    DingAnimationListener(CommendDetail detail, TextView likeAnimView) {
        this.detail = detail;
        this.likeAnimView = likeAnimView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        likeAnimView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
