/*
 * Handles the reply action on one comment of CommendDetail. For a post with a voice or video uri
 * it shows a reply bar quoting the comment, with a cancel button. Otherwise it opens the
 * write-comment panel with a 600 ms slide-up, unless writeCommendFlag says the panel is already
 * open. The chosen comment is kept in mReplyCommentItem.
 */
package com.drararel.www.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.neihanjingxuan.www.R;

class ReplyClickListener implements View.OnClickListener {
    final CommendDetail detail;
    int position;

    public ReplyClickListener(CommendDetail activity, int position) {
        this.detail = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // mIsShow flips on any click, but only a click on cmt_pop_reply sends message 970 and
        // acts.
        detail.mIsShow = !detail.mIsShow;

        if (viewId == R.id.cmt_pop_reply) {
            detail.handler.sendEmptyMessage(970);
            if (!TextUtils.isEmpty(detail.listItemObject.getVoiceUri())
                    || !TextUtils.isEmpty(detail.listItemObject.getVideouri())) {
                detail.mReplyCommentItem = detail.commendList.get(position);
                detail.itemReplyLayout.setVisibility(View.VISIBLE);
                detail.itemReplyLayout.setBackgroundColor(detail.getResources()
                        .getColor(R.color.comment_reply_buttom_bg_color));
                // The quote has the form //@name:content; for example, user A writing hi gives
                // //@A:hi.
                detail.itemReplyTextView.setText("//@"
                        + detail.mReplyCommentItem.getUname() + ":"
                        + detail.mReplyCommentItem.getContent());
                detail.itemCancel.setOnClickListener(new ReplyCancelListener(this));

            } else {
                if (!detail.writeCommendFlag) {
                    detail.mReplyCommentItem = detail.commendList.get(position);
                    detail.initWriteCommentViews(true);
                    detail.initWriteCommentWeiboStatus();
                    // The panel starts detail.height pixels below its place and slides up to it.
                    TranslateAnimation anim = new TranslateAnimation(0, 0,
                            detail.height, 0);
                    anim.setDuration(600);
                    detail.write_layout.setAnimation(anim);

                    detail.write_layout.setVisibility(View.VISIBLE);
                    anim.start();

                    detail.writeCommendFlag = true;
                }
            }
        }
    }
}
