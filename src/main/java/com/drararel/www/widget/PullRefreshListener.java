/*
 * Implemented by screens; XListView calls onRefresh and onLoadMore on its listener.
 */
package com.drararel.www.widget;

/**
 * Told of an XListView's pull to refresh and pull to load more.
 */
public interface PullRefreshListener {

	void onRefresh();

	void onLoadMore();
}
