/*
 * Implemented by a list owner; CustomListView calls onPopupAction with SCROLL_STATE_FLING when a
 * fling starts.
 */
package com.drararel.www.activity.view;

/**
 * Told when a list is flung, so an open popup can close.
 */
public interface FlingListener {

	void onPopupAction(int action);
}
