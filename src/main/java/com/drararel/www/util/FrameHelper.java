/*
 * Sets a view's background from a resource id, replacing any previous background.
 */
package com.drararel.www.util;

import android.view.View;

/**
 * Paints the frames of list rows.
 */
public final class FrameHelper {

	public static void applyBackground(View view, int resId) {
		view.setBackgroundResource(resId);
	}
}
