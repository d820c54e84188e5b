/*
 * Static helpers that make title-bar and record-bar views visible; both only turn views on and
 * leave any hiding to their callers.
 */
package com.drararel.www.activity.video;

import android.view.View;
import android.widget.RelativeLayout;

import com.drararel.www.activity.CommendDetail;

/**
 * The bottom record bar of a post: shown; CommendDetail hides it for a post that takes no voice comments.
 */
public class RecordFrameHelper {

	/** The back area of a title bar shows and takes taps. */
	public static void setupLeftLayout(android.app.Activity activity, android.widget.LinearLayout leftLayout) {
		leftLayout.setVisibility(View.VISIBLE);
		// Clickable is set here so the area takes taps whatever its layout declared.
		leftLayout.setClickable(true);
	}

	public static void setup(CommendDetail detail, RelativeLayout recordBottomFrame) {
		recordBottomFrame.setVisibility(View.VISIBLE);
	}
}
