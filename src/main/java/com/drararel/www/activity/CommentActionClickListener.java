/*
 * Click listener for the action on one comment row. It flips the detail screen's mIsShow flag, has
 * its handler process message 970, and submits the action for the comment at the stored position
 * along with the saved user id.
 */
package com.drararel.www.activity;

import android.view.View;

class CommentActionClickListener implements View.OnClickListener {
    final CommendDetail detail;
    int position;

    public CommentActionClickListener(CommendDetail commendDetail, int position) {
        this.detail = commendDetail;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        detail.mIsShow = !detail.mIsShow;
        detail.handler.sendEmptyMessage(970);
        String uid = detail.preference.getString("id", "");
        // position is fixed at construction, so commendList must still hold that index when the
        // click arrives.
        String cid = detail.commendList.get(position).getId();
        String id = detail.dataid;
        detail.dataTools.submitCommentAction(detail.getApplicationContext(), id, cid, uid);
    }
}
