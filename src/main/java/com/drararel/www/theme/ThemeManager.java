/*
 * Returns the style resource for a reading theme from one shared instance: mode 1 gives the night
 * style and any other value the day style.
 */
package com.drararel.www.theme;

import com.neihanjingxuan.www.R;

/**
 * The screen theme of each reading theme (0 day, 1 night).
 */
public class ThemeManager {

	private static final ThemeManager INSTANCE = new ThemeManager();

	public static ThemeManager getInstance() {
		return INSTANCE;
	}

	public int getThemeStyle(int themeMode) {
		return themeMode == 1 ? R.style.NightTheme : R.style.DayTheme;
	}
}
