/*
 * Receives sync callbacks from a feedback Conversation and refreshes the ConversationActivity's
 * list adapter both when user replies are sent and when developer replies arrive. The lists passed
 * in are not used. The refresh relies on the adapter reading the conversation itself, as
 * ReplyListAdapter does.
 */
package com.drararel.www.activity;

import com.drararel.www.util.DebugLog;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;

import java.util.List;

class ConversationSyncListener implements Conversation.SyncListener {

    final ConversationActivity activity;

    ConversationSyncListener(ConversationActivity conversationActivity) {
        this.activity = conversationActivity;
    }

    @Override
    public void onSendUserReply(List<Reply> replyList) {

        DebugLog.debug("ConversationActivity", "onSendUserReply");

        activity.adapter.notifyDataSetChanged();

    }

    @Override
    public void onReceiveDevReply(List<DevReply> replyList) {

        DebugLog.debug("ConversationActivity", "onReceiveDevReply");

        activity.adapter.notifyDataSetChanged();

    }
}
