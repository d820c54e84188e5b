/*
 * Passes the list widget's pull gestures to the fragment: a pull down restarts the feed at page 1,
 * and a pull up advances to the next page.
 */
package com.drararel.www.activity.newsfeature;

import com.drararel.www.widget.PullRefreshListener;

class FeedPullListener implements PullRefreshListener {
		
	final NewsFeatureFragment fragment;

	FeedPullListener(NewsFeatureFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.refresh();
	}

	@Override
	public void onLoadMore() {
		fragment.loadMore();
	}
}
