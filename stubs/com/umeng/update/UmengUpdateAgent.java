// Stand-in for Umeng's update service (closed): update() asks the stand-in server's
// /umeng/update for the newest version and tells the listener what it found; the dialog's OK hands
// the version's url to a viewer (the download's part).
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class UmengUpdateAgent {

	private static UmengUpdateListener listener;

	private static boolean onlyWifi = true;

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	public static void setUpdateOnlyWifi(boolean wifi) {
		onlyWifi = wifi;
	}

	public static void update(final Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		if (onlyWifi && (net == null || net.getType() != ConnectivityManager.TYPE_WIFI)) {
			tell(2, null);
			return;
		}
		// Only the listener is told of a newer version; Umeng's agent also shows its own update
		// dialog unless auto popup is turned off.
		new FinalHttp().get("http://umeng.invalid/umeng/update", new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject json = new JSONObject(t);
					int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
					if (json.getInt("versionCode") > current) {
						tell(0, new UpdateResponse(json.getString("version"), json.optString("desc"), json.optString("url")));
					} else {
						tell(1, null);
					}
				} catch (JSONException | PackageManager.NameNotFoundException e) {
					tell(3, null);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				tell(3, null);
			}
		});
	}

	private static void tell(int status, UpdateResponse response) {
		if (listener != null) {
			listener.onUpdateReturned(status, response);
		}
	}

	public static void showUpdateDialog(final Context context, final UpdateResponse response) {
		new AlertDialog.Builder(context).setTitle(response.version).setMessage(response.updateLog)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(response.path)));
					}
				}).show();
	}
}
