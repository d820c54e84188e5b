/*
 * Starts PostsActivity for a theme and builds the label text shown before a post. The theme id and
 * name travel as intent extras under PostsActivity's keys. openWithContent adds the post's media
 * fields as string extras.
 */
package com.drararel.www.activity.label;

import android.content.Context;
import android.content.Intent;

import com.drararel.www.activity.posts.PostsActivity;

/**
 * Opens a theme's screen: the posts of the theme.
 */
public class ThemeLauncher {

	private static final ThemeLauncher INSTANCE = new ThemeLauncher();

	public static ThemeLauncher getInstance() {
		return INSTANCE;
	}

	/** The label put before a post's text: "#name# ". */
	public String buildThemeLabel(Context context, String name) {
		// For the name "joke" this gives "#joke# "; the trailing space separates the label from
		// the post text.
		return "#" + name + "# ";
	}

	/**
	 * Unlike the other methods it is static, so it can be called without getInstance.
	 */
	public static void open(Context context, int themeId, String name) {
		context.startActivity(new Intent(context, PostsActivity.class).putExtra(PostsActivity.THEME_ID, themeId)
				.putExtra(PostsActivity.THEME_NAME, name));
	}

	/** Opens the theme with the post's media, to be shown first. */
	public void openWithContent(Context context, int themeId, String name, String isGif, String imgUrl, String videoUri,
			String voiceUri) {
		context.startActivity(new Intent(context, PostsActivity.class).putExtra(PostsActivity.THEME_ID, themeId)
				.putExtra(PostsActivity.THEME_NAME, name).putExtra("is_gif", isGif).putExtra("img_url", imgUrl)
				.putExtra("video_uri", videoUri).putExtra("voice_uri", voiceUri));
	}
}
