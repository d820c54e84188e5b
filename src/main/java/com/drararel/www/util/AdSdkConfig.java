/*
 * Passes the app's key and channel strings to the ad SDK's ClientInfo when built with a context.
 */
package com.drararel.www.util;

import android.content.Context;

import com.zaldarel.sdk.ClientInfo;

/**
 * The app's client info for the ad SDK: its app key and channel.
 */
public class AdSdkConfig extends ClientInfo {

	public AdSdkConfig(Context context) {
		super(context, "neihanjingxuan", "official");
	}
}
