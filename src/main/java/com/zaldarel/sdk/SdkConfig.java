/*
 * Holds the SDK's process-wide state in static fields: the host's client info and app key set by
 * init, the entry and ad mode that the managers write before each request, the loaded configs, and
 * window handles. Nothing here is synchronized, and each writer simply overwrites the last value.
 */
package com.zaldarel.sdk;

import android.view.View;
import android.view.WindowManager;

import com.zaldarel.sdk.bean.AdPosConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK的全局设置和已加载的广告配置
 */
public class SdkConfig {

	/** 宿主交给SDK的客户端信息 */
	public static ClientInfo clientInfo;

	/** 网络请求用的客户端信息，为空时用 clientInfo */
	public static ClientInfo netConfig;

	public static String appId;

	/** 当前请求的入口 */
	public static int entryId;

	/** 当前的广告模式 */
	public static int adMode;

	/** 从服务器取到或从缓存读出的配置，按广告模式 */
	public static final Map<Integer, AdPosConfig> adPosConfigs = new HashMap<Integer, AdPosConfig>();

	public static WindowManager windowManager;

	public static View windowView;

	/**
	 * info must not be null, because its app key is read at once.
	 */
	static void init(ClientInfo info) {
		clientInfo = info;
		appId = info.getAppKey();
	}
}
