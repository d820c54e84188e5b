/*
 * Writes a profile map into the user_profile preferences and closes a toast through AppUtils.
 */
package com.drararel.www.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.drararel.www.util.AppUtils;

import java.util.Map;

/**
 * Keeps the signed-in user's profile for the screens, and closes a screen's pending note.
 */
public class ActivityHelper {

	public ActivityHelper(Context context) {
	}

	/** Keeps the profile (name, sex, profile...) in the "user_profile" prefs. */
	public void saveUserProfile(Activity activity, Map<String, String> profile) {
		// Each entry is written under its own key and overwrites any earlier value; keys not in
		// the map keep what they had.
		SharedPreferences.Editor editor = activity.getSharedPreferences("user_profile", Context.MODE_PRIVATE).edit();
		for (Map.Entry<String, String> e : profile.entrySet()) {
			editor.putString(e.getKey(), e.getValue());
		}
		// commit writes synchronously, so the values are on disk when this returns.
		editor.commit();
	}

	/** Closes the last toast the app made, if it still shows. */
	public void cancelToast(Activity activity) {
		AppUtils.cancelLastToast();
	}
}
