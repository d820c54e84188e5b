/*
 * Gives an SDK the host's appKey and channel, plus facts read from the device each time a getter
 * runs, with nothing cached. It holds the application context, so no Activity stays referenced.
 */
package com.zaldarel.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * 宿主交给SDK的客户端信息：宿主的 appKey 和渠道，其余从设备读出
 */
public class ClientInfo {

	private final Context context;

	private final String appKey;

	private final String channel;

	public ClientInfo(Context context, String appKey, String channel) {
		this.context = context.getApplicationContext();
		this.appKey = appKey;
		this.channel = channel;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getChannel() {
		return channel;
	}

	public String getAppVersion() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package gives an empty version instead of an exception.
			return "";
		}
	}

	public String getPackageName() {
		return context.getPackageName();
	}

	public String getDeviceId() {
		// This is ANDROID_ID, so getImei returns the same value.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** No IMEI is readable by apps: the device id stands for it. */
	public String getImei() {
		return getDeviceId();
	}

	/** No MAC address is readable by apps. */
	public String getMac() {
		return "";
	}

	public String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getModel() {
		return Build.MODEL;
	}

	public String getNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// No connectivity service or no active network reads as "none"; otherwise the type name,
		// such as "WIFI" or "MOBILE", is returned.
		return info == null ? "none" : info.getTypeName();
	}

	public String getScreenSize() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Width by height in pixels, for example "1080x1920".
		return dm.widthPixels + "x" + dm.heightPixels;
	}
}
