/*
 * Adapts ClientInfo to CommonParamsProvider so HttpClient can add common request parameters. Most
 * getters read config on every call, so config must be non-null; getUserId and getLocation always
 * return an empty string, and getSdkVersion returns a fixed value.
 */
package com.zaldarel.sdk.net;

import com.zaldarel.sdk.ClientInfo;
import com.zaldarel.sdk.xfinal.CommonParamsProvider;

public class ReportParams implements CommonParamsProvider {

	private ClientInfo config;

	/**
	 * The ClientInfo reference is kept as passed in, so later changes to it show up in subsequent
	 * getter calls.
	 */
	public ReportParams(ClientInfo config) {
		super();
		this.config = config;
	}

	@Override
	public String getAppKey() {
		return config.getAppKey();
	}

	@Override
	public String getAppVersion() {
		return config.getAppVersion();
	}

	@Override
	public String getChannel() {
		return config.getChannel();
	}

	@Override
	public String getUserId() {
		return "";
	}

	@Override
	public String getDeviceId() {
		return config.getDeviceId();
	}

	@Override
	public String getOsVersion() {
		return config.getOsVersion();
	}

	@Override
	public String getSdkVersion() {
		return "1.0.8";
	}

	@Override
	public String getModel() {
		return config.getModel();
	}

	@Override
	public String getLocation() {
		return "";
	}

	@Override
	public String getNetworkType() {
		return config.getNetworkType();
	}

	@Override
	public String getMac() {
		return config.getMac();
	}

	@Override
	public String getScreenSize() {
		return config.getScreenSize();
	}

	@Override
	public String getPackageName() {
		return config.getPackageName();
	}

	@Override
	public String getImei() {
		return config.getImei();
	}


}
