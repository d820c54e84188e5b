/*
 * Builds an AdInfo from ten string keys of one JSON node, such as "adID", "banner" and "link";
 * AdvertViewFactory later shows the banner and opens the link. A missing or JSON-null key leaves
 * its field null. DayNightParamsParser reuses this mapping unchanged.
 */
package com.zaldarel.sdk.bean;

import com.zaldarel.sdk.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 入口的类型参数
 */
public class TypeParamsParser extends BaseParser<AdInfo> {

	@Override
	public AdInfo parse(JSONObject json) {
		AdInfo info = new AdInfo();
		info.setAdId(JsonUtils.getString(json, "adID"));
		info.setAdName(JsonUtils.getString(json, "adName"));
		info.setAdUrl(JsonUtils.getString(json, "adUrl"));
		info.setAdImage(JsonUtils.getString(json, "adImage"));
		info.setAdType(JsonUtils.getString(json, "adType"));
		info.setAdTitle(JsonUtils.getString(json, "adTitle"));
		info.setAdDesc(JsonUtils.getString(json, "adDesc"));
		info.setLink(JsonUtils.getString(json, "link"));
		info.setBanner(JsonUtils.getString(json, "banner"));
		info.setAdExtra(JsonUtils.getString(json, "adExtra"));
		return info;
	}
}
