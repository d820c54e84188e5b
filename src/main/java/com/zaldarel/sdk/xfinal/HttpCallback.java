package com.zaldarel.sdk.xfinal;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * SDK请求回调，结果在主线程返回
 */
public abstract class HttpCallback<T> extends AjaxCallBack<T> {
}
