/*
 * Receives a position result for the fragment and stores it on the application as a {longitude,
 * latitude} string pair. If a refresh was waiting for the position, it starts the list load. A
 * result whose two values are equal counts as no position and ends the waiting refresh with a
 * message.
 */
package com.drararel.www.activity.newsfeature;

import com.baidu.location.BDLocation;
import com.drararel.www.activity.DrararelApplication;
import com.drararel.www.util.LocationUtils;

class LocationCallback implements com.baidu.location.d {
	final NewsFeatureFragment fragment;
	final com.baidu.location.k locationClient;

	LocationCallback(NewsFeatureFragment fragment, com.baidu.location.k locationClient) {
		this.fragment = fragment;
		this.locationClient = locationClient;
	}

	@Override
	public void a(BDLocation location) {
		// 经度
		double lon = location.c();
		// 纬度
		double lat = location.b();
		// Equal values, such as both being 0.0, are treated as no fix.
		if (lon != lat) {
			// 请求时候的经度
			String longitude = String.valueOf(lon);
			// 请求时候的纬度
			String latitude = String.valueOf(lat);
			((DrararelApplication) fragment.getActivity().getApplication()).coordinates = new String[] { longitude, latitude };
			// Only refresh() sets waitingForLocation, so a result from the request made in
			// onAttach only stores the coordinates.
			if (fragment.waitingForLocation) {// 等待位置
				fragment.waitingForLocation = false;
				// 加载列表
				fragment.loadList();
			}
		} else {
			if (fragment.waitingForLocation) {
				fragment.waitingForLocation = false;
				// 没有位置，结束刷新
				fragment.listView.finishRefresh(false);
				LocationUtils.showLocationFailed(fragment.getActivity());
			}
		}
		locationClient.c(this);
		locationClient.e();
	}

	@Override
	public void b(BDLocation location) {
	}
}
