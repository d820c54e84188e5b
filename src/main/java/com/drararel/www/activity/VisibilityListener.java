/*
 * Toggles one comment row's voice view fill when the voice view reports hide or show: hide sets it
 * GONE so it takes no space, and show makes it VISIBLE.
 */
package com.drararel.www.activity;

import android.view.View;

import com.drararel.www.activity.view.VisibilityCallback;

class VisibilityListener implements VisibilityCallback {

	private final CommentViewHolder holder;
	private final CommendAdapter binder;
	VisibilityListener(CommendAdapter binder, CommentViewHolder holder) {
		this.binder = binder;
		this.holder = holder;
	}

	@Override
	public void hide() {
		holder.voiceViewFill.setVisibility(View.GONE);
	}

	@Override
	public void show() {
		holder.voiceViewFill.setVisibility(View.VISIBLE);
	}
}
