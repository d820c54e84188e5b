/*
 * Shows an ad inside a host container. create initializes the shared SdkConfig on every call, and
 * showAd records the ad mode before asking AdvertManager for adverts with the container and the
 * host config.
 */
package com.zaldarel.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.drararel.www.ad.AdConfig;
import com.zaldarel.sdk.advert.AdvertManager;
import com.zaldarel.sdk.bean.AdvertHolder;

/**
 * 宿主页面中的广告展示
 */
public class SpriteAdManager {

	private SpriteAdManager() {
	}

	public static SpriteAdManager create(Context context, ClientInfo info) {
		SdkConfig.init(info);
		return new SpriteAdManager();
	}

	/**
	 * Requests the template of adMode and shows it in container.
	 */
	public void showAd(Activity activity, int adMode, ViewGroup container, AdConfig config) {
		// These globals are shared with ListAdManager, so each showAd or registerSlot call
		// overwrites the entry the other one set.
		SdkConfig.adMode = adMode;
		SdkConfig.entryId = adMode;
		new AdvertManager(activity).requestAdverts(new AdvertHolder(container, config), false, adMode);
	}
}
