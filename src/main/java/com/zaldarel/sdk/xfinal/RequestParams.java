/*
 * Builds request parameters from a map by handing it to AjaxParams.
 */
package com.zaldarel.sdk.xfinal;

import net.tsz.afinal.http.AjaxParams;

import java.util.Map;

/**
 * SDK请求参数
 */
public class RequestParams extends AjaxParams {

	public RequestParams(Map<String, String> source) {
		super(source);
	}
}
