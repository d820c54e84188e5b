/*
 * Sends SDK GET and POST requests through afinal's FinalHttp, after adding the common parameters
 * from the CommonParamsProvider to each one. The setters pass retry count, timeout and charset
 * straight to the single FinalHttp this client owns, so they affect every request it sends.
 */
package com.zaldarel.sdk.xfinal;

import android.content.Context;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * SDK的网络请求，每个请求都带上公共参数
 */
public class HttpClient {

	private final FinalHttp http = new FinalHttp();

	private final CommonParamsProvider provider;

	public HttpClient(Context context, CommonParamsProvider provider) {
		this.provider = provider;
	}

	public void setRetryCount(int count) {
		http.configRequestExecutionRetryCount(count);
	}

	public void setTimeout(int timeout) {
		http.configTimeout(timeout);
	}

	public void setCharset(String charset) {
		http.configCharset(charset);
	}

	public void get(String url, HttpCallback<?> callBack) {
		// A GET carries only the common parameters, in a fresh AjaxParams.
		http.get(url, addCommon(new AjaxParams()), callBack);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<?> callBack) {
		// The caller's own params object receives the common keys and is then sent.
		http.post(url, addCommon(params), callBack);
	}

	/**
	 * Puts fourteen fixed keys, from "appkey" to "imei", on the given params and returns that same
	 * object. Each value is read from the provider when the request is made, so a changed provider
	 * value shows up in the next request.
	 */
	private AjaxParams addCommon(AjaxParams params) {
		params.put("appkey", provider.getAppKey());
		params.put("appver", provider.getAppVersion());
		params.put("channel", provider.getChannel());
		params.put("uid", provider.getUserId());
		params.put("deviceid", provider.getDeviceId());
		params.put("osver", provider.getOsVersion());
		params.put("sdkver", provider.getSdkVersion());
		params.put("model", provider.getModel());
		params.put("location", provider.getLocation());
		params.put("net", provider.getNetworkType());
		params.put("mac", provider.getMac());
		params.put("screen", provider.getScreenSize());
		params.put("pkg", provider.getPackageName());
		params.put("imei", provider.getImei());
		return params;
	}
}
