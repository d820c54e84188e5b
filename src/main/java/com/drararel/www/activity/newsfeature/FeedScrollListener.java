/*
 * Keeps video playback in step with scrolling for the video topic (topicType 4) only. Every other
 * topic ignores scroll events.
 */
package com.drararel.www.activity.newsfeature;

import android.widget.AbsListView;

import com.drararel.www.activity.DrararelApplication;
import com.drararel.www.activity.video.VideoPlayerManager;

class FeedScrollListener implements AbsListView.OnScrollListener {
    final NewsFeatureFragment fragment;

	  FeedScrollListener(NewsFeatureFragment fragment) {
	      this.fragment = fragment;
    }

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The first visible position is passed twice, once mapped by the ad SDK through the
		// fragment's adSlot and once raw. The last visible position and the header count, which
		// includes the tab widget header, go with it.
		if (fragment.topicType == 4) {
            // Relies on DrararelApplication.adSdk already existing, as initAdSlot or requestAdCount
            // create it.
            VideoPlayerManager
                    .getInstance(fragment.activity)
                    .onListScroll(
                            DrararelApplication.adSdk.getPostPosition(
                            		fragment.adSlot,
                                    view.getFirstVisiblePosition()),
                            view.getFirstVisiblePosition(),
                            view.getLastVisiblePosition(),
                            fragment.listView.getHeaderViewsCount());
        }
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
