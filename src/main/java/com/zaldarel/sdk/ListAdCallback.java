package com.zaldarel.sdk;

/**
 * 列表广告的回调
 */
public interface ListAdCallback {

	/** 广告关闭 */
	void onClosed();

	/** 帖子和广告一共占的行数 */
	void onAdCount(int adCount);

	/** 销毁 */
	void onDestroy();

	/** 请求失败 */
	void onFailure();

	/** 广告位配置已到 */
	void onSuccess();
}
