package com.zaldarel.sdk;

/**
 * 列表广告的回调
 */
public interface g {

	/** 广告关闭 */
	void a();

	/** 帖子和广告一共占的行数 */
	void a(int adCount);

	/** 销毁 */
	void b();

	/** 请求失败 */
	void c();

	/** 广告位配置已到 */
	void d();
}
