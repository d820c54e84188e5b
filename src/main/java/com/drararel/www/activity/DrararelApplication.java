/*
 * Holds process-wide state. The static HTTP client is shared by every screen; MoreActivity, for
 * example, posts through it. The static ad fields start null, while the coordinates, the location
 * client and the settings belong to the Application instance.
 */
package com.drararel.www.activity;

import android.app.Application;

import com.baidu.location.k;
import com.zaldarel.sdk.SpriteAdManager;
import com.zaldarel.sdk.ListAdManager;

import net.tsz.afinal.FinalHttp;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The app: the shared HTTP client, the ad SDK's list ads and ad manager, and the location
 * client with the last coordinates it gave ({longitude, latitude}).
 */
public class DrararelApplication extends Application {

	public static FinalHttp httpClient = new FinalHttp();

	public static ListAdManager adSdk;

	public static SpriteAdManager adManager;

	public String[] coordinates;

	public k locationClient;

	/**
	 * One Settings object per process; its AtomicBoolean lets any thread read or set the flag
	 * without locking.
	 */
	private final Settings settings = new Settings();

	/** The app's settings. */
	public static class Settings {
		/** whether the forward tip is no longer shown */
		public final AtomicBoolean hideForwardTip = new AtomicBoolean(false);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Application.onCreate runs before any activity, so locationClient is already set when the
		// first screen starts.
		locationClient = new k(this);
	}

	public Settings getSettings() {
		return settings;
	}
}
