/*
 * Holds the ad interval, which ListAdManager reads with 0 meaning a list with no ad rows.
 */
package com.zaldarel.sdk.bean;

/**
 * App在线参数：列表中每隔多少条帖子插入一条广告
 */
public class OnlineParams {

	private int interval;

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}
}
