/*
 * Receives feedback conversation sync events and raises MoreActivity's feedback badge when a
 * developer reply arrives. The "hasNewReply" preference works as a latch: once it is true, later
 * replies neither rewrite it nor show the badge again until the flag is set back to false.
 */
package com.drararel.www.activity;

import com.drararel.www.util.AppUtils;
import com.drararel.www.util.DebugLog;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;

import java.util.List;

class FeedbackSyncListener implements Conversation.SyncListener {
    final MoreActivity moreActivity;
    
    FeedbackSyncListener(MoreActivity moreactivity) {
        moreActivity = moreactivity;
    }

    @Override
    public void onReceiveDevReply(List<DevReply> replies)
    {
        DebugLog.info(moreActivity.tag, "onReceiveDevReply");
        // A null list, an empty list, or a list whose first element is null all count as no reply.
        if(replies != null && replies.size() != 0 && replies.get(0) != null)
        {
            boolean hasNewReply = moreActivity.preferences.getBoolean("hasNewReply", false);
            if(!hasNewReply)
            {
                moreActivity.preferences.edit().putBoolean("hasNewReply", true).commit();
                moreActivity.feedbackBadge.show(AppUtils.getBadgeAnimation(moreActivity.context), AppUtils.getBadgeAnimation(moreActivity.context));
            }
        }
    }

    @Override
    public void onSendUserReply(List<Reply> replies)
    {
        // Sent user replies are only logged.
        DebugLog.info(moreActivity.tag, "onSendUserReply");
    }
}
