/*
 * Serves list ads for a host feed. getInstance sets up the SDK once and keeps one manager on the
 * application context. registerSlot turns the switch data and the slot's fetched template into one
 * callback. requestAdCount and getPostPosition map between posts and list rows using the interval
 * of the config stored in SdkConfig.adPosConfigs under the slot number; with no stored config, a
 * list carries no ad rows.
 */
package com.zaldarel.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zaldarel.sdk.advert.AdvertCallback;
import com.zaldarel.sdk.advert.AdvertManager;
import com.zaldarel.sdk.bean.AdPosConfig;
import com.zaldarel.sdk.cache.SwitchStore;
import com.zaldarel.sdk.net.AdvertDetailCallback;
import com.zaldarel.sdk.net.HttpManager;

/**
 * 列表广告：每个广告位的配置给出每隔多少条帖子插入一条广告
 */
public class ListAdManager {

	private static ListAdManager instance;

	private final Context context;

	private ListAdManager(Context context) {
		this.context = context;
	}

	/**
	 * Only the first call runs SdkConfig.init and picks the context; later calls return the same
	 * manager and ignore both arguments. The application context is kept so that the singleton
	 * never holds an Activity alive.
	 */
	public static synchronized ListAdManager getInstance(Context context, ClientInfo info) {
		if (instance == null) {
			SdkConfig.init(info);
			instance = new ListAdManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Registers a slot and asks the ad server for its switch data, which the next registration
	 * reads. With the switch's silent flag "1" ads are off (onClosed()); otherwise the slot's config is
	 * requested, and onSuccess() follows when it arrives, onFailure() when none can be had.
	 */
	public void registerSlot(int slot, Context context, final ListAdCallback callback) {
		new AdvertManager(this.context).requestSwitch(String.valueOf(slot));
		if ("1".equals(SwitchStore.getInstance(this.context).getPref("slient"))) {
			callback.onClosed();
			return;
		}
		// SdkConfig.entryId is written only when ads are on, and before the template request
		// starts.
		SdkConfig.entryId = slot;
		// A one-element array, because the anonymous classes can capture only final locals: the
		// listener sets the flag and the detail callback reads it after super.onSuccess has run.
		final boolean[] answered = new boolean[1];
		AdvertCallback listener = new AdvertCallback() {
			@Override
			public void onAdvertReady(int adMode, AdPosConfig result) {
			}

			@Override
			public void onAskAdvertFinish(int adMode, AdPosConfig result) {
				answered[0] = true;
				if (result == null) {
					callback.onFailure();
				} else {
					callback.onSuccess();
				}
			}
		};
		// A reply that is no template never reaches the listener: that is a failure too.
		AdvertDetailCallback detail = new AdvertDetailCallback(this.context, listener, slot) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				if (!answered[0]) {
					callback.onFailure();
				}
			}
		};
		HttpManager.getInstance(this.context, SdkConfig.netConfig).getTemplate(detail, slot + "&demo=0");
	}

	/**
	 * Hands onAdCount(int), on the main thread after the caller's turn, the rows that count posts take
	 * with the slot's ad rows.
	 */
	public void requestAdCount(int slot, int count, final ListAdCallback callback) {
		int interval = interval(slot);
		// Each full group of interval posts adds one ad row: 10 posts with interval 3 give 10 + 10
		// / 3 = 13 rows. An interval of 0 means no ads and also keeps the division from running.
		final int rows = interval == 0 ? count : count + count / interval;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onAdCount(rows);
			}
		});
	}

	/**
	 * The post position of a list row; an ad row gives the post before it.
	 */
	public int getPostPosition(int slot, int row) {
		int interval = interval(slot);
		// With interval 3 the ads sit at rows 3, 7 and 11. Ad row 7 gives 7 - 8 / 4 = 5, the post
		// before it, and row 8 gives 8 - 9 / 4 = 6.
		return interval == 0 ? row : row - (row + 1) / (interval + 1);
	}

	private static int interval(int slot) {
		AdPosConfig config = SdkConfig.adPosConfigs.get(slot);
		// A missing config or missing online params counts as 0, which both callers read as a list
		// with no ad rows.
		return config == null || config.getOnlineParams() == null ? 0 : config.getOnlineParams().getInterval();
	}
}
