/*
 * Closes the reply bar on CommendDetail by hiding itemReplyLayout and clearing mReplyCommentItem,
 * reaching the screen through the ReplyClickListener that created it.
 */
package com.drararel.www.activity;

import android.view.View;

class ReplyCancelListener implements View.OnClickListener {
    final ReplyClickListener owner;

    ReplyCancelListener(ReplyClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void onClick(View v) {
        owner.detail.itemReplyLayout.setVisibility(View.GONE);
        owner.detail.mReplyCommentItem = null;
    }
}
