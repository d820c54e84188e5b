/*
 * Counts load successes and failures in static counters. synchronized keeps concurrent increments
 * from being lost, and each new count is logged only in debug mode.
 */
package com.zaldarel.sdk.utils;

/**
 * 记录广告数据加载的结果
 */
public final class LoadNotifier {

	public static int successCount;

	public static int failureCount;

	public static synchronized void notifySuccess() {
		successCount++;
		Logger.info(false, "LoadNotifier", "广告数据加载成功: " + successCount);
	}

	public static synchronized void notifyFailure() {
		failureCount++;
		Logger.info(false, "LoadNotifier", "广告数据加载失败: " + failureCount);
	}
}
