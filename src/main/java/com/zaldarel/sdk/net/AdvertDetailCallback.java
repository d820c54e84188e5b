/*
 * Handles the response to an ad-detail request for one ad mode. The constructor loads any cached
 * config and reports it at once through onAdvertReady. A successful response is unwrapped by
 * JsonHeaderParser, cached as text, parsed with AdConfigParser, stored in SdkConfig.adPosConfigs
 * under the mode and passed to onAskAdvertFinish. On failure the cached config, which may be null,
 * is passed to onAskAdvertFinish instead.
 */
package com.zaldarel.sdk.net;

import android.content.Context;

import com.zaldarel.sdk.SdkConfig;
import com.zaldarel.sdk.advert.AdvertCallback;
import com.zaldarel.sdk.bean.AdConfigParser;
import com.zaldarel.sdk.bean.AdPosConfig;
import com.zaldarel.sdk.cache.AdCache;
import com.zaldarel.sdk.utils.LoadNotifier;
import com.zaldarel.sdk.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK广告详情数据回调
 */
public class AdvertDetailCallback extends com.zaldarel.sdk.xfinal.HttpCallback<Object> {

	private AdvertCallback listener;

	private AdCache cache;

	private String cacheKey;
	
	private int adMode;
	private AdPosConfig cachedConfig ; 

	public AdvertDetailCallback(Context context, AdvertCallback listener, int adMode) {
		super();
		Logger.info(true, "AdvertBack", "广告详细数据回调初始化******");
		this.listener = listener;
		this.adMode = adMode;
		this.cache = AdCache.getInstance(context);

		// For appId "abc" and entryId 51, the key is "abc_sdk_51".
		this.cacheKey = SdkConfig.appId.concat("_sdk_").concat(String.valueOf(SdkConfig.entryId));

		// 有缓存时先返回缓存的配置
		this.cachedConfig  =cache.getConfig(cacheKey, adMode);

		// The listener is called from inside the constructor, so it must be ready to receive
		// callbacks before this object is built.
		if (this.cachedConfig != null) {
			
			listener.onAdvertReady(adMode,cachedConfig);
			LoadNotifier.notifySuccess();

		}

	}

	/**
	 * 保存数据到缓存
	 * 
	 * @param str
	 */
	private void saveCache(String str) {
		Logger.info(true, "AdvertBack", "保存SDK缓存数据");
		cache.saveData(cacheKey, str);
	}

	@Override
	public void onSuccess(Object t) {
		super.onSuccess(t);

		// 以下是测试配置
		if (SdkConfig.entryId == 777777) {
			try {
				AdPosConfig ad = new AdConfigParser().parse(new JSONObject(cache.readData("koushu_sdk_51")));
				SdkConfig.adPosConfigs.put(adMode,ad);

				listener.onAskAdvertFinish(adMode, ad);
				LoadNotifier.notifySuccess();
			} catch (Exception e) {
				Logger.error(true, "AdvertBack", "  dsadas", e);
				LoadNotifier.notifyFailure();

			}

			return;
		}

		JSONObject json = JsonHeaderParser.parse(t.toString());

		if (json != null) {
			// The data is cached before parsing, so a payload that AdConfigParser rejects is still
			// stored under the key.
			saveCache(json.toString());

			try {

				AdPosConfig ad = new AdConfigParser().parse(json);
				SdkConfig.adPosConfigs.put(adMode,ad);

				listener.onAskAdvertFinish(adMode, ad);
				LoadNotifier.notifySuccess();
			} catch (JSONException e) {
				LoadNotifier.notifyFailure();
				Logger.info(true, "AdvertBack", "广告解析出错---JSONException" + e.getMessage());
			}

		} else {
			Logger.info(true, "AdvertBack", "广告详细数据---JSON is null");
			LoadNotifier.notifyFailure();
		}

	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);

		Logger.error(true, "AdvertBack", "sss" + strMsg, t);
		try {

			// Any exception thrown by the listener is caught below and reported as a failure.
			listener.onAskAdvertFinish(adMode,cachedConfig );

			// With no cached config, nothing was loaded.
			if (cachedConfig == null) {
				LoadNotifier.notifyFailure();
			} else {
				LoadNotifier.notifySuccess();
			}
		} catch (Exception e) {
			LoadNotifier.notifyFailure();
		}

	}

}
