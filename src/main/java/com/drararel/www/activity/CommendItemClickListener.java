/*
 * Opens the comment action dialog for a tapped row. Positions 0 to 2 are ignored, as are null
 * items and any tap while writeCommendFlag is set.
 */
package com.drararel.www.activity;

import android.view.View;
import android.widget.AdapterView;

import com.drararel.www.bean.CommentItem;

class CommendItemClickListener implements AdapterView.OnItemClickListener {

	final CommendDetail detail;

	CommendItemClickListener(CommendDetail commendDetail) {
		detail = commendDetail;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			final int position, long id) {
		if (position > 2) {
			CommentItem itemCmt = (CommentItem) adapterView.getItemAtPosition(position);
			// 评论条目菜单
			if (itemCmt != null && !detail.writeCommendFlag) {
				detail.showCmtDialog(view, position);
			}
		}
	}
	
}
