/*
 * On every scroll callback, passes the first and last visible positions and the header count of
 * detail.listview to VideoPlayerManager.updateVisibleItems; scroll state changes are ignored.
 */
package com.drararel.www.activity;

import android.widget.AbsListView;

import com.drararel.www.activity.video.VideoPlayerManager;

class CommendScrollListener implements AbsListView.OnScrollListener {

	final CommendDetail detail;

	CommendScrollListener(CommendDetail commendDetail) {
		detail = commendDetail;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView listview, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		VideoPlayerManager.getInstance(detail.instance).updateVisibleItems(listview.getFirstVisiblePosition(), listview.getLastVisiblePosition(), detail.listview.getHeaderViewsCount());

	}

}
