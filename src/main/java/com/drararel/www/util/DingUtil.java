/*
 * Loads the ding_scale animation anew on each call and starts it on the given view.
 */
package com.drararel.www.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.neihanjingxuan.www.R;

/**
 * The small animation of an up or down vote.
 */
public class DingUtil {

	/** Plays the "+1" animation on the voted view. */
	public static void playAnimation(Context context, View view, String amount) {
		view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.ding_scale));
	}
}
