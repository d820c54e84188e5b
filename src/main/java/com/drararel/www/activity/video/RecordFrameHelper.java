package com.drararel.www.activity.video;

import android.view.View;
import android.widget.RelativeLayout;

import com.drararel.www.activity.CommendDetail;

/**
 * The bottom record bar of a post: hidden until the post turns out to take voice comments.
 */
public class RecordFrameHelper {

	public static void setup(CommendDetail detail, RelativeLayout recordBottomFrame) {
		recordBottomFrame.setVisibility(View.GONE);
	}
}
