/*
 * When the popup closes, refreshes the list only if the static CLICKABLE flag was false, then sets
 * CLICKABLE back to true.
 */
package com.drararel.www.activity;

import android.widget.PopupWindow;

class CommendDismissListener implements PopupWindow.OnDismissListener {
	
	final CommendDetail detail;
	
	CommendDismissListener(CommendDetail commendDetail) {
		detail = commendDetail;
	}

	@Override
	public void onDismiss() {
		if (!CommendDetail.CLICKABLE)
			detail.adapter.notifyDataSetChanged();
		
		CommendDetail.CLICKABLE = true;
	}

}
