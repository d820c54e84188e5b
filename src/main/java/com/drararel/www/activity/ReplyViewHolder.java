package com.drararel.www.activity;

import android.widget.TextView;

/**
 * Caches the date and content TextViews of one feedback row so ReplyListAdapter.getView can reuse
 * them.
 */
class ReplyViewHolder {

    TextView contentView;
    TextView dateView;
    final ReplyListAdapter adapter;

    ReplyViewHolder(ReplyListAdapter listAdapter) {
        this.adapter = listAdapter;
    }
}
