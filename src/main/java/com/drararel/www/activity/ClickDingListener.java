package com.drararel.www.activity;

import android.view.View;

class ClickDingListener implements View.OnClickListener {

	private final CommentViewHolder holder;
	private final CommendAdapter binder;

	ClickDingListener(CommendAdapter adapter, CommentViewHolder holder2) {
		binder = adapter;
		holder = holder2;
	}

	@Override
	public void onClick(View v) {
		// The position is read from the tag at click time, so a recycled holder reports the item
		// bound now. The tag must be an Integer.
		Integer posi = (Integer) holder.commentDingLayout.getTag();
		binder.detail.ClickDing(posi, v);
	}
}
