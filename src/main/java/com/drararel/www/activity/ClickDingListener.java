/*
 * Forwards a tap to the detail screen's ClickDing, passing the position kept in the comment ding
 * layout's tag.
 */
package com.drararel.www.activity;

import android.view.View;

class ClickDingListener implements View.OnClickListener {

	private final CommentViewHolder holder;
	private final CommendAdapter binder;

	ClickDingListener(CommendAdapter adapter, CommentViewHolder holder) {
		binder = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// The cast throws ClassCastException if the tag is not an Integer.
		Integer position = (Integer) holder.commentDingLayout.getTag();
		binder.detail.ClickDing(position, v);
	}
}
