/*
 * Shows a toast when locating fails, and shows the post's action dialog. The dialog's first choice
 * copies the text to the clipboard; any other choice collects the post by wrapping it under
 * "data", the key addCollect reads, so the handler gets addCollect's result codes.
 */
package com.drararel.www.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.drararel.www.bean.ListItemObject;
import com.neihanjingxuan.www.R;

/**
 * The actions of a post's "more" button: copy its text, or collect it.
 */
public class LocationUtils {

	public static void showLocationFailed(Activity activity) {
		AppUtils.showToast(activity, activity.getString(R.string.location_failed));
	}

	public static void showItemActions(final Activity activity, final ListItemObject item, final Handler handler) {
		new AlertDialog.Builder(activity).setItems(R.array.item_actions, (dialog, which) -> {
			// Position 0 of R.array.item_actions is copy; every other position falls through to
			// collecting.
			if (which == 0) {
				ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setPrimaryClip(ClipData.newPlainText("content", item.getContent()));
				AppUtils.showToast(activity, activity.getString(R.string.copied));
			} else {
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", item);
				CollectUtil.addCollect(activity, handler, bundle);
			}
		}).show();
	}
}
