/*
 * Implemented by screens that can start a Tencent weibo bind on request.
 */
package com.drararel.www.listener;

/**
 * A screen that binds the signed-in Tencent weibo account.
 */
public interface TencentBindListener {

	void bindTencent();
}
