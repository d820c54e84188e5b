/*
 * Each time any screen resumes, reloads the shared reading settings into static fields, so every
 * screen reads the same theme, text size and avatar flag. Each instance remembers the theme it
 * last applied. It calls onrefreshTheme only when the stored theme differs, which covers both the
 * first resume and a change made on another screen.
 */
package com.drararel.www.activity;

import android.app.Activity;
import android.widget.TextView;

import com.drararel.www.util.ThemeResources;
import com.drararel.www.util.UserUtil;
import com.neihanjingxuan.www.R;

/**
 * Base of the app's screens: the reading settings that every screen shares (theme 0 day or 1
 * night, text size, portraitShow: whether avatars are hidden), read from the "settings" prefs. A screen whose theme
 * is out of date is refreshed through onrefreshTheme when it comes back.
 */
public class SensorBaseActivity extends Activity {

	public static int themeState;

	public static int textSize = 16;

	public static boolean portraitShow;

	/**
	 * -1 never equals a theme value, so the first onResume of every screen refreshes.
	 */
	private int appliedTheme = -1;

	@Override
	protected void onResume() {
		super.onResume();
		android.content.SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);
		themeState = UserUtil.getThemeMode(this);
		ThemeResources.apply(themeState);
		textSize = prefs.getInt("text_size", 16);
		portraitShow = prefs.getBoolean("portrait_show", false);
		// A subclass that overrides onrefreshTheme must call super; otherwise appliedTheme keeps
		// its old value and the refresh repeats on every resume.
		if (appliedTheme != themeState) {
			onrefreshTheme();
		}
	}

	/** Applies the current theme; screens add their own views. */
	public void onrefreshTheme() {
		appliedTheme = themeState;
	}

	/** Colours a title bar button for the theme; a back button is dimmer. */
	public void onRefreshTitleFontTheme(TextView view, boolean isBack) {
		// Example: in the night theme (1) a normal button gets title_text_night, while a back
		// button gets title_back_text in either theme.
		int color = themeState == 1 ? R.color.title_text_night : R.color.title_text_day;
		view.setTextColor(getResources().getColor(isBack ? R.color.title_back_text : color));
	}
}
