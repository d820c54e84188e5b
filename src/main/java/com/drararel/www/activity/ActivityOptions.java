package com.drararel.www.activity;

/**
 * Where a screen opens a post from, for deliverStartActivityFromChild.
 */
final class ActivityOptions {

	/** From a list of another screen to the post's detail page. */
	static final int FROM_DIFF_TO_DETAILS = 1;
}
