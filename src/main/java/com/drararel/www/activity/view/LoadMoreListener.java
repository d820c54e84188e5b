/*
 * CustomListView calls onLoadMore at most once per total row count, and again after the user
 * starts a new drag.
 */
package com.drararel.www.activity.view;

/**
 * Asked for the next page when a list reaches its end.
 */
public interface LoadMoreListener {

	void onLoadMore();
}
