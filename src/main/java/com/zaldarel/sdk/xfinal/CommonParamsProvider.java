/*
 * Supplies the device and app values that HttpClient adds to every request. There is one getter
 * per parameter, and each is called once per request.
 */
package com.zaldarel.sdk.xfinal;

/**
 * 每个请求都带上的公共参数
 */
public interface CommonParamsProvider {

	String getAppKey();

	String getAppVersion();

	String getChannel();

	String getUserId();

	String getDeviceId();

	String getOsVersion();

	String getSdkVersion();

	String getModel();

	String getLocation();

	String getNetworkType();

	String getMac();

	String getScreenSize();

	String getPackageName();

	String getImei();
}
