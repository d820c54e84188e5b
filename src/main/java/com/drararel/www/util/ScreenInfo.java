/*
 * One instance, built at class load, is shared by all screens. Its flags are plain public fields
 * that any screen may flip, and the width is read anew, in pixels, on each call.
 */
package com.drararel.www.util;

import android.content.Context;

/**
 * What the screens share about the display: its width, whether the detail page's ad may show,
 * and whether a voice view follows a clip that already plays.
 */
public class ScreenInfo {

	private static final ScreenInfo INSTANCE = new ScreenInfo();

	public boolean adEnabled = true;

	public boolean syncPlay = true;

	public static ScreenInfo getInstance() {
		return INSTANCE;
	}

	public int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
