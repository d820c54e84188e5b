/*
 * Opens the tag stored on the tapped item's view. The tag must be a String; a missing or empty tag
 * does nothing, and position and id are unused.
 */
package com.drararel.www.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.drararel.www.util.AppUtils;

class CommendTagClickListener implements AdapterView.OnItemClickListener{

	final CommendDetail detail;
	
	CommendTagClickListener(CommendDetail commendDetail) {
		detail = commendDetail;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		String tag = view.getTag() == null ? "" : (String) view.getTag();
		if (!TextUtils.isEmpty(tag)) {
			AppUtils.openTag(detail.instance, tag);
		}
	}

	
}
