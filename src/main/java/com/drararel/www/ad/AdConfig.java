/*
 * Gives the ad SDK a demo value fixed at "0" and a failure hook that only writes an info log.
 */
package com.drararel.www.ad;

import android.util.Log;

/**
 * The app's settings for one ad display, handed to the ad SDK: the demo flag of the template
 * request, and what the app does when the SDK cannot show the ad.
 */
public class AdConfig {

	private String demo = "0";

	public String getDemo() {
		return demo;
	}

	public void notifyFail() {
		Log.i("AdConfig", "ad not shown");
	}
}
