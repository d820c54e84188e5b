/*
 * Makes a share button whose width and height both come from AppUtils.dip2px for 36, with a right
 * margin from 8, for a horizontal LinearLayout row.
 */
package com.drararel.www.util;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Builds parts of the comment panel.
 */
public class CommendTools {

	/** A square share button for the weibo row. */
	public Button createWeiboButton(Context context) {
		Button button = new Button(context);
		int size = AppUtils.dip2px(context, 36);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		params.rightMargin = AppUtils.dip2px(context, 8);
		button.setLayoutParams(params);
		return button;
	}
}
