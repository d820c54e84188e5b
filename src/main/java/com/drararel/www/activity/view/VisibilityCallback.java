/*
 * Lets a caller show or hide whatever covers a post, with no data passed.
 */
package com.drararel.www.activity.view;

/**
 * Shows or hides what covers a post while its voice plays.
 */
public interface VisibilityCallback {

	void show();

	void hide();
}
