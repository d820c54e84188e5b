/*
 * Receives the ad SDK's callbacks for one NewsFeatureFragment and turns them into adapter updates
 * by reading the fragment's package-private fields directly. onSuccess makes sure the shared SDK
 * exists and asks it for an ad count sized to the current page. onAdCount then moves currentItems
 * into the adapter: it appends them after a load-more or replaces the rows after a refresh.
 * onClosed lays the full item list out again.
 */
package com.drararel.www.activity.newsfeature;

import com.drararel.www.activity.DrararelApplication;
import com.drararel.www.util.AdSdkConfig;
import com.drararel.www.util.DebugLog;

class AdStatusListener implements com.zaldarel.sdk.ListAdCallback {
		
	final NewsFeatureFragment fragment;

	AdStatusListener(NewsFeatureFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public void onClosed() {
        // 关闭
        DebugLog.log("PostsFeaturesFragment", "sdkClosed");
        // items is null only before onAttach has run, so a close that early leaves the adapter
        // untouched.
        if (fragment.items != null) {
        	fragment.adapter.setAdCount(fragment.items.size());
        	fragment.adapter.setItems(fragment.items);
        }
    }

    @Override
    public void onAdCount(int adCount) {
        // 请求到广告
        DebugLog.log("PostsFeaturesFragment", "广告计算后的大小:" + adCount + ","
                + fragment.pageType);
        fragment.adapter.setAdCount(adCount);
        // LoadMoreCallback sets appended to true and RefreshCallback sets it to false, so it picks
        // append or replace for the rows just loaded.
        if (fragment.appended) {
            fragment.adapter.addItems(fragment.currentItems);
            // The footer stops once the page's rows are in, so that one pull loads one page.
            fragment.listView.stopLoadMore();
        } else {
            fragment.adapter.setItems(fragment.currentItems);
        }
    }

    @Override
    public void onDestroy() {
        // 销毁
        DebugLog.log("PostsFeaturesFragment", "sdkDestory");
    }

    @Override
    public void onSuccess() {
        // 成功
        DebugLog.log("PostsFeaturesFragment", "sdkSuccess");
        if (DrararelApplication.adSdk == null) {
            DrararelApplication.adSdk = com.zaldarel.sdk.ListAdManager.getInstance(
            		fragment.getActivity(), new AdSdkConfig(
                    		fragment.getActivity()));
        }
        // 请求数据，输出广告个数
        if (fragment.currentItems != null && fragment.currentItems.size() != 0) {
            DrararelApplication.adSdk.requestAdCount(fragment.adSlot,
            		fragment.currentItems.size(),
            		fragment.adCallback);
        }
    }

    @Override
    public void onFailure() {
        // 请求失败
        DebugLog.log("PostsFeaturesFragment", "sdkFailure");
    }

}
