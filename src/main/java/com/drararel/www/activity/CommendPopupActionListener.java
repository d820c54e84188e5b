/*
 * Dismisses the comment item popup, if it exists and is showing, whenever the fling view reports
 * any action; the action code is ignored.
 */
package com.drararel.www.activity;

import com.drararel.www.activity.view.FlingListener;

class CommendPopupActionListener implements FlingListener{
	
	final CommendDetail detail;
	
	CommendPopupActionListener(CommendDetail commendDetail) {
		detail = commendDetail;
	}


	@Override
	public void onPopupAction(int action) {
		if (detail.popWindow_commentitem != null
				&& detail.popWindow_commentitem.isShowing())
			detail.popWindow_commentitem.dismiss();

	}

}
