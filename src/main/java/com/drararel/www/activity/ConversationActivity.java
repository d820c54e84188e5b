/*
 * Shows a feedback thread kept by the library's Conversation object. The send button appends a
 * user reply, redraws the list and then syncs. A sync also runs once when the screen opens, and
 * both syncs report to ConversationSyncListener.
 */
package com.drararel.www.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.neihanjingxuan.www.R;
import com.umeng.fb.model.Conversation;

/**
 * The feedback thread: a greeting, the user's replies and the developers' answers.
 */
public class ConversationActivity extends Activity {

    Conversation conversation;
    ReplyListAdapter adapter;
    SharedPreferences preferences;
    private EditText replyContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.umeng_fb_conversation);
        preferences = getSharedPreferences("more", MODE_PRIVATE);
        // A stored 0 (the default) means no time has been saved yet, so the first-use time is
        // written only once and never overwritten.
        if (preferences.getLong("firstTimeUsingFeedback", 0L) == 0) {
            preferences.edit().putLong("firstTimeUsingFeedback", System.currentTimeMillis()).commit();
        }
        conversation = new Conversation(this);
        adapter = new ReplyListAdapter(this, this);
        ((ListView) findViewById(R.id.umeng_fb_reply_list)).setAdapter(adapter);
        replyContent = (EditText) findViewById(R.id.umeng_fb_reply_content_input);
        findViewById(R.id.umeng_fb_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input made only of spaces sends nothing.
                String text = replyContent.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    // The field is cleared before the sync, so a second quick tap finds it empty
                    // and does not send the reply twice.
                    replyContent.setText("");
                    conversation.addUserReply(text);
                    // The list is redrawn at once, so the new reply shows before the server
                    // answers.
                    adapter.notifyDataSetChanged();
                    conversation.sync(new ConversationSyncListener(ConversationActivity.this));
                }
            }
        });
        // The opening sync fetches any replies that arrived while the screen was closed.
        conversation.sync(new ConversationSyncListener(this));
    }
}
