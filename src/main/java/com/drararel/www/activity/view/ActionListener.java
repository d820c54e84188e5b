/*
 * Callback that a list owner implements; CustomListView calls onRefresh when a pull down passes
 * its threshold.
 */
package com.drararel.www.activity.view;

/**
 * Told of a list's actions: a pull to refresh, and other actions by number.
 */
public interface ActionListener {

	void OnAction(int action, boolean isShow);

	void onRefresh();
}
