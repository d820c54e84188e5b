/*
 * Static helpers shared by the screens: network and sign-in checks, a toast and a progress dialog
 * kept in static fields, settings read from the "settings" preferences, online switches read
 * through MobclickAgent, size and pixel maths, keyboard handling, the sign-in dialog, and bitmap
 * cutting and scaling. Only one toast and one progress dialog are tracked at a time, so a newer
 * one replaces the older one in those fields.
 */
package com.drararel.www.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import com.drararel.www.activity.AccountActivity;
import com.drararel.www.activity.OauthWeiboBaseAct;
import com.drararel.www.activity.posts.PostsActivity;
import com.neihanjingxuan.www.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Small helpers shared by the screens.
 */
public final class AppUtils {

	public static boolean isNetworkAvailable(Context context) {
		// A missing service, no active network, or a network that is present but not connected all
		// count as offline.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Only toasts made by makeToast are kept here, so cancelLastToast cannot cancel toasts from
	 * showToast or makeIconToast.
	 */
	private static Toast lastToast;

	private static android.app.ProgressDialog progressDialog;

	public static Toast makeToast(Context context, String text, int duration) {
		lastToast = Toast.makeText(context, text, duration);
		return lastToast;
	}

	public static void cancelLastToast() {
		if (lastToast != null) {
			lastToast.cancel();
		}
	}

	public static void showProgressDialog(Activity activity, String text) {
		hideProgressDialog();
		// Any tracked dialog is dismissed first; the new one is indeterminate and can be
		// cancelled.
		progressDialog = android.app.ProgressDialog.show(activity, "", text, true, true);
	}

	public static void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Cleared even when the dialog was not showing, so a closed dialog is not held.
		progressDialog = null;
	}

	/** Whether pictures are left out of the lists (a setting). */
	public static boolean isNoImageMode(Context context) {
		return settings(context).getBoolean("no_image", false);
	}

	/** "a=1&b=2" as a map. */
	public static java.util.Map<String, String> parseUrlParams(String query) {
		java.util.Map<String, String> map = new java.util.HashMap<String, String>();
		// Pairs without '=' or with an empty name are dropped, values are URL-decoded, and a
		// repeated name keeps its last value: "a=1&a=2&=3&b" gives only a->2.
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(pair.substring(0, eq), android.net.Uri.decode(pair.substring(eq + 1)));
			}
		}
		return map;
	}

	/** Marks each post with the user's vote and whether it is collected; null rows are skipped. */
	public static void syncItemStates(java.util.List<com.drararel.www.bean.ListItemObject> items, com.drararel.www.data.ItemCache votes,
			com.drararel.www.data.CacheManager collected) {
		for (com.drararel.www.bean.ListItemObject item : items) {
			// Each non-null post is marked in place, first by the vote cache and then by the
			// collection cache.
			if (item != null) {
				votes.apply(item);
				collected.apply(item);
			}
		}
	}

	/** Keeps the name, sex and avatar of the user in the profile map ("id" is the user). */
	public static void updateUserInfo(java.util.HashMap<String, String> profile, Activity activity) {
		// The map's "id" chooses which stored user is updated.
		new com.drararel.www.data.DataLoader(activity).updateProfile(profile.get("id"), profile);
	}

	/** Tells the user that the new version's download page opens. */
	public static void notifyUser(Activity activity) {
		makeToast(activity, activity.getString(R.string.update_downloading), Toast.LENGTH_LONG).show();
	}

	/** The online switch of the app's extra features. */
	public static String getSwitchValue(Context context) {
		return MobclickAgent.getConfigParams(context, "feature_switch");
	}

	public static Animation getBadgeAnimation(Context context) {
		// Fades in from transparent to opaque over 300 ms.
		Animation animation = new AlphaAnimation(0f, 1f);
		animation.setDuration(300);
		return animation;
	}

	public static int dip2px(Context context, float dip) {
		// Adding 0.5 rounds to the nearest pixel: 20dp at density 1.5 is 30 + 0.5, which truncates
		// to 30.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** The bytes of the files below dir; 0 when it does not exist. */
	public static long getDirSize(File dir) {
		long size = 0;
		// A null dir, a plain file or an unreadable directory gives no listing and so 0;
		// subdirectories are summed recursively.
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
		// The thresholds are binary: 1023 gives "1023B", 1024 "1.00K", and everything from
		// 1024*1024 up is in M.
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "K";
		}
		return df.format(size / (1024.0 * 1024.0)) + "M";
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** A toast with an icon before its text. */
	public static Toast makeIconToast(Context context, int textRes, int iconRes) {
		// The text view becomes the toast's whole view, with the icon on its left; the toast is
		// returned unshown.
		Toast toast = new Toast(context);
		TextView view = new TextView(context);
		view.setText(textRes);
		view.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
		toast.setView(view);
		return toast;
	}

	/** Whether someone is signed in (the "weiboprefer" prefs hold an id). */
	public static boolean isLoggedIn(SharedPreferences prefs) {
		// A missing id reads as "", so only a non-empty stored id means signed in.
		return prefs.getString("id", "").length() > 0;
	}

	/** Superusers (role 2) may delete comments and blacklist their writers. */
	public static boolean isSuperUser(Context context) {
		return UserUtil.getUserRole(context) == 2;
	}

	private static SharedPreferences settings(Context context) {
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	/** "0" keeps gifs still until tapped; otherwise a cached gif plays at once. */
	public static String getGifSetting(Context context) {
		// Defaults to "1" when the setting was never stored.
		return settings(context).getString("gif", "1");
	}

	/** Whether a post's "more" button shows, an online switch. */
	public static boolean isMoreMenuEnabled(Context context) {
		// Anything but exactly "1", including a missing parameter, hides the button.
		return "1".equals(MobclickAgent.getConfigParams(context, "more_menu"));
	}

	/** A picture bigger than the screen is scaled before it shows. */
	public static boolean isBigPicture(int width, int height) {
		// Either side over 2048 px is enough: 1000x3000 is big.
		return width > 2048 || height > 2048;
	}

	public static void hideKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		// Without a focused view there is no window token, so nothing is hidden.
		if (focus != null) {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public static void showKeyboard(Context context, EditText edit) {
		// Focus comes first because the keyboard opens for the focused view.
		edit.requestFocus();
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
	}

	/** Opens the theme that a tag names. */
	public static void openTag(Context context, String tag) {
		context.startActivity(new Intent(context, PostsActivity.class).putExtra(PostsActivity.THEME_NAME, tag));
	}

	/** The collect prompt is on unless the user turned it off. */
	public static boolean isCollectPromptEnabled(Context context) {
		return settings(context).getBoolean("collect_prompt", true);
	}

	/** It is shown once: after that it is no longer allowed. */
	public static boolean isCollectPromptAllowed(Context context) {
		// Reads the flag showCollectPrompt writes: allowed until collect_prompt_shown is true.
		return !settings(context).getBoolean("collect_prompt_shown", false);
	}

	/** Tells that collected posts sync to the account; again=false marks it shown. */
	public static void showCollectPrompt(Context context, boolean again) {
		// Stores !again: again=false sets collect_prompt_shown, so isCollectPromptAllowed then
		// returns false, and again=true clears it so the prompt may show again; the toast shows
		// either way.
		settings(context).edit().putBoolean("collect_prompt_shown", !again).commit();
		makeToast(context, context.getString(R.string.collect_synced), Toast.LENGTH_LONG).show();
	}

	/** A note over the list that the post is now in the collection. */
	public static void showCollectPopup(Context context, View anchor) {
		TextView note = new TextView(context);
		note.setText(R.string.collected);
		// The note is 160x40dp and drops below anchor.
		PopupWindow popup = new PopupWindow(note, dip2px(context, 160), dip2px(context, 40));
		popup.setOutsideTouchable(true);
		popup.showAsDropDown(anchor);
	}

	/**
	 * Asks which account to sign in with: a weibo opens its sign-in page, QQ signs in through the
	 * screen's QQ client. The screen binds what comes back.
	 */
	public static void showLoginDialog(final Activity activity, final int requestCode, Intent next, Bundle extras, int flags) {
		// Rows of R.array.login_weibos are matched by position: 2 is QQ, 0 is "sina" and every
		// other row "tenct".
		new AlertDialog.Builder(activity).setTitle(R.string.login_title).setItems(R.array.login_weibos, (dialog, which) -> {
			// The QQ row casts the activity to OauthWeiboBaseAct, so any other activity throws
			// ClassCastException here.
			if (which == 2) {
				((OauthWeiboBaseAct) activity).loginQQ();
			} else {
				Intent intent = new Intent(activity, AccountActivity.class).putExtra("oauth_type", which == 0 ? "sina" : "tenct");
				// The sign-in result comes back to the activity under
				// AccountActivity.REQUEST_SIGN_IN.
				activity.startActivityForResult(intent, AccountActivity.REQUEST_SIGN_IN);
			}
		}).show();
	}

	/** Signs in first; the screen is opened by the caller once someone is signed in. */
	public static void toLogin(Activity activity, Intent next) {
		showLoginDialog(activity, 0, next, null, 0);
	}

	/** The top part of a long picture, as tall as ratio times its width. */
	public static Bitmap cutBitmap(String path, float ratio) {
		Bitmap full = BitmapFactory.decodeFile(path);
		if (full == null) {
			return null;
		}
		// The height is at most width*ratio and at most the picture's own height, and at least 1;
		// e.g. 600x4000 with ratio 1.5 gives 600x900.
		int height = Math.min(full.getHeight(), (int) (full.getWidth() * ratio));
		return Bitmap.createBitmap(full, 0, 0, full.getWidth(), Math.max(1, height));
	}

	/** A big picture scaled down to the screen's width. */
	public static Bitmap scaleBitmap(String path, Context context) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		// This decode only reads the size into bounds, without the pixels.
		BitmapFactory.decodeFile(path, bounds);
		BitmapFactory.Options options = new BitmapFactory.Options();
		int screen = context.getResources().getDisplayMetrics().widthPixels;
		// The sample size is the whole-number ratio of the picture's width to the screen's, at
		// least 1; e.g. 2160/720 = 3, which the decoder rounds down to the power of two 2, and a
		// failed bounds read of -1 gives 1.
		options.inSampleSize = Math.max(1, bounds.outWidth / Math.max(1, screen));
		return BitmapFactory.decodeFile(path, options);
	}
}
