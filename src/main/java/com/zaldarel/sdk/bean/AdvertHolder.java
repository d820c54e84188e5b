/*
 * Pairs the host container that an ad is shown in with the host's AdConfig, as SpriteAdManager
 * hands them to AdvertManager.
 */
package com.zaldarel.sdk.bean;

import android.view.ViewGroup;

import com.drararel.www.ad.AdConfig;

/**
 * 一次广告展示：宿主容器和宿主的广告设置
 */
public class AdvertHolder {

	private final ViewGroup container;

	private final AdConfig config;

	public AdvertHolder(ViewGroup container, AdConfig config) {
		this.container = container;
		this.config = config;
	}

	public ViewGroup getContainer() {
		return container;
	}

	public AdConfig getConfig() {
		return config;
	}

	/**
	 * Reads through to the config, so a holder built with a null config throws here.
	 */
	public String getDemo() {
		return config.getDemo();
	}
}
