package com.drararel.www.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import com.neihanjingxuan.www.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Small helpers shared by the screens.
 */
public final class AppUtils {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static Toast makeToast(Context context, String text, int duration) {
		return Toast.makeText(context, text, duration);
	}

	/** Tells the user that the new version is on its way. */
	public static void notifyUser(Activity activity) {
		makeToast(activity, activity.getString(R.string.update_downloading), Toast.LENGTH_LONG).show();
	}

	/** The online switch of the app's extra features. */
	public static String getSwitchValue(Context context) {
		return MobclickAgent.getConfigParams(context, "feature_switch");
	}

	public static Animation getBadgeAnimation(Context context) {
		Animation animation = new AlphaAnimation(0f, 1f);
		animation.setDuration(300);
		return animation;
	}

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** The bytes of the files below dir; 0 when it does not exist. */
	public static long getDirSize(File dir) {
		long size = 0;
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File f : files) {
				size += f.isDirectory() ? getDirSize(f) : f.length();
			}
		}
		return size;
	}

	/** 512 gives "512B", 2048 "2.00K", 3145728 "3.00M". */
	public static String formatSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "K";
		}
		return df.format(size / (1024.0 * 1024.0)) + "M";
	}
}
