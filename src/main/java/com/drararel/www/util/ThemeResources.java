/*
 * Holds the resource ids of the current theme in static fields that screens read when painting.
 * The static block applies day mode at class load, so the fields are never 0 before apply is first
 * called. apply reassigns every field at once; screens see a switch only when they read the fields
 * again.
 */
package com.drararel.www.util;

import com.neihanjingxuan.www.R;

/**
 * The resources of the current theme (0 day, 1 night) that the screens paint with.
 */
public final class ThemeResources {

	public static int titleBackground;
	public static int titleBg;
	public static int titleTextColor;
	public static int timeTextColor;
	public static int contentTextColor;
	public static int contentBackground;
	public static int nameTextColor;
	public static int commentUserNameColor;
	public static int commentContentColor;
	public static int commentDetailBg;
	public static int commentDividerBg;
	public static int commentTagBg;
	public static int listBg;
	public static int itemBg;
	public static int itemDividerBg;
	public static int buttonBg;
	public static int buttonTextColor;
	public static int bottomBarBg;
	public static int writeLayoutBg;
	public static int recordFrameBg;
	public static int recordEditBg;
	public static int replyBgColor;
	public static int forwardTextColor;
	public static int countTipsColor;
	public static int popupBg;
	public static int audioLayoutBg;
	public static int moreIcon;
	public static int mainBackground;
	public static int refreshButtonBackground;

	static {
		apply(0);
	}

	public static void apply(int themeMode) {
		// Only 1 selects night; 0 and any other value, such as 2, give day.
		boolean night = themeMode == 1;
		titleBackground = night ? R.color.night_title_bg : R.color.day_title_bg;
		// Aliases copy a field already set above, so each base must be assigned before the fields
		// that copy it; moving a line up would copy the previous theme's id.
		titleBg = titleBackground;
		titleTextColor = night ? R.color.title_text_night : R.color.title_text_day;
		timeTextColor = night ? R.color.night_time_text : R.color.day_time_text;
		contentTextColor = night ? R.color.night_content_text : R.color.day_content_text;
		contentBackground = night ? R.color.night_content_bg : R.color.day_content_bg;
		nameTextColor = night ? R.color.night_name_text : R.color.day_name_text;
		// Comment colors follow the name and content text colors, so changing those changes them
		// too.
		commentUserNameColor = nameTextColor;
		commentContentColor = contentTextColor;
		commentDetailBg = night ? R.color.night_page_bg : R.color.day_page_bg;
		listBg = commentDetailBg;
		itemBg = contentBackground;
		commentDividerBg = night ? R.color.night_divider : R.color.day_divider;
		itemDividerBg = commentDividerBg;
		commentTagBg = night ? R.color.night_tag_bg : R.color.day_tag_bg;
		buttonBg = night ? R.color.night_button_bg : R.color.day_button_bg;
		buttonTextColor = night ? R.color.night_button_text : R.color.day_button_text;
		bottomBarBg = titleBackground;
		writeLayoutBg = commentDetailBg;
		// The record frame swaps drawables rather than colors.
		recordFrameBg = night ? R.drawable.bg_record_state_normal_night : R.drawable.bg_record_state_normal;
		recordEditBg = contentBackground;
		replyBgColor = commentTagBg;
		forwardTextColor = timeTextColor;
		countTipsColor = timeTextColor;
		// popupBg has its own day color but reuses the night button color.
		popupBg = night ? R.color.night_button_bg : R.color.day_popup_bg;
		audioLayoutBg = commentTagBg;
		moreIcon = night ? R.drawable.more_icon_night : R.drawable.more_icon_day;
		mainBackground = commentDetailBg;
		refreshButtonBackground = buttonBg;
	}
}
