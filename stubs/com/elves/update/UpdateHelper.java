// Replacement for the elves update library (not served): reads the update check's reply and
// offers a newer version; taking it hands the reply's url to a viewer (the download's part) and
// asks the handler (code 922) to tell the user.
package com.elves.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateHelper {

	/** true when the reply names a newer version than the running one, which is then offered */
	public boolean handleUpdate(final Activity activity, String response, final Handler handler) {
		try {
			JSONObject json = new JSONObject(response);
			int current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
			if (json.getInt("versionCode") <= current || activity.isFinishing()) {
				return false;
			}
			new AlertDialog.Builder(activity).setTitle(json.getString("version")).setMessage(json.optString("desc"))
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(json.optString("url"))));
							handler.sendEmptyMessage(922);
						}
					}).setNegativeButton(android.R.string.cancel, null).show();
			return true;
		} catch (JSONException | PackageManager.NameNotFoundException | RuntimeException e) {
			return false;
		}
	}
}
