package com.drararel.www.util;

import com.neihanjingxuan.www.R;

/**
 * The resources of the current theme (0 day, 1 night) that the screens paint with.
 */
public final class ThemeResources {

	public static int titleBackground;
	public static int titleTextColor;
	public static int timeTextColor;
	public static int contentTextColor;
	public static int contentBackground;

	static {
		apply(0);
	}

	public static void apply(int themeMode) {
		boolean night = themeMode == 1;
		titleBackground = night ? R.color.night_title_bg : R.color.day_title_bg;
		titleTextColor = night ? R.color.title_text_night : R.color.title_text_day;
		timeTextColor = night ? R.color.night_time_text : R.color.day_time_text;
		contentTextColor = night ? R.color.night_content_text : R.color.day_content_text;
		contentBackground = night ? R.color.night_content_bg : R.color.day_content_bg;
	}
}
