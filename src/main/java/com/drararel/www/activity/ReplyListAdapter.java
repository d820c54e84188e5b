/*
 * Shows a feedback conversation as a list with one extra row at the top. Row 0 is a fixed greeting
 * dated from the first-use time in preferences, and row n shows reply n-1. Developer replies sit
 * on the left and user replies on the right, each with its date and text. The reply list is read
 * from the activity's conversation on every call, so a refresh only needs notifyDataSetChanged.
 */
package com.drararel.www.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararel.www.util.AppUtils;
import com.neihanjingxuan.www.R;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class ReplyListAdapter extends BaseAdapter {

    LayoutInflater inflater;
    Context context;

    final ConversationActivity activity;

    public ReplyListAdapter(ConversationActivity conversationActivity, Context context) {
        super();

        this.activity = conversationActivity;
        this.context = context;
        inflater = LayoutInflater.from(this.context);

    }

    @Override
    public int getCount() {

        //为展示默认内容预留一行
        int len;
        List<Reply> replyList = activity.conversation.getReplyList();

        // A null reply list still counts one row for the greeting; three replies give four rows.
        if (replyList == null) {
            len = 1;
        } else {
            len = replyList.size() + 1;
        }

        return len;
    }

    @Override
    public Object getItem(int position) {
        // Row 0 is the greeting, which has no reply; the -1 skips it, as in getView.
        return position == 0 ? null : activity.conversation.getReplyList().get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ReplyViewHolder holder;

        // Recycled views keep their holder in the tag, so findViewById runs only for new rows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.umeng_fb_list_item, null);
            holder = new ReplyViewHolder(this);
            holder.dateView = (TextView) convertView.findViewById(R.id.umeng_fb_reply_date);
            holder.contentView = (TextView) convertView.findViewById(R.id.umeng_fb_reply_content);
            convertView.setTag(holder);
        } else {
            holder = (ReplyViewHolder) convertView.getTag();
        }

        // Layout params and background are set on every bind, since a recycled view may come from
        // a row on the other side.
        if (position == 0) {
            // 默认内容
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // 8 dp is converted to pixels for the current screen density.
            lp.leftMargin = AppUtils.dip2px(context, 8);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            holder.contentView.setLayoutParams(lp);
            holder.contentView.setBackgroundResource(R.drawable.umeng_fb_reply_left_bg);
            long firstTime = activity.preferences.getLong("firstTimeUsingFeedback", 0L);
            // With no stored first-use time (0), the current time is shown, so the greeting date
            // changes on each bind until a time is saved.
            if (firstTime == 0) {
                firstTime = System.currentTimeMillis();
            }
            // The pattern gives a 24-hour date and time in the default time zone.
            holder.dateView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(firstTime)));
            holder.contentView.setText(R.string.umeng_fb_reply_content_default);

        } else {
            // position - 1 skips the greeting row, so row 1 shows the first reply.
            Reply reply = activity.conversation.getReplyList().get(position - 1);
            RelativeLayout.LayoutParams lp = null;

            // A DevReply is placed on the left like the greeting; any other Reply goes on the
            // right.
            if (reply instanceof DevReply) {

                lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = AppUtils.dip2px(context, 8);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                holder.contentView.setLayoutParams(lp);
                holder.contentView.setBackgroundResource(R.drawable.umeng_fb_reply_left_bg);

            } else {

                lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.rightMargin = AppUtils.dip2px(context, 8);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                holder.contentView.setLayoutParams(lp);
                holder.contentView.setBackgroundResource(R.drawable.umeng_fb_reply_right_bg);
            }

            holder.dateView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(reply.getDatetime()));
            holder.contentView.setText(reply.getContent());
        }

        return convertView;
    }

}
