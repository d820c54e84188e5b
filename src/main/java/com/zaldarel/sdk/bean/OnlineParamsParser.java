/*
 * Reads the "interval" key of a JSON node into OnlineParams.
 */
package com.zaldarel.sdk.bean;

import com.zaldarel.sdk.utils.ValueUtils;
import com.zaldarel.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class OnlineParamsParser extends BaseParser<OnlineParams> {

	@Override
	public OnlineParams parse(JSONObject json) {
		OnlineParams params = new OnlineParams();
		// A missing or non-numeric value parses to -1, and any negative number is raised to 0. So
		// "4" gives 4, while "abc" or "-2" gives 0.
		params.setInterval(Math.max(0, ValueUtils.parseMode(JsonUtils.getString(json, "interval"))));
		return params;
	}
}
