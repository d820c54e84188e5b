/*
 * Maps the keys "title", "desc", "image" and "link" of one JSON node onto a new AdRes. Absent or
 * null keys give null fields, and numbers come back as their text.
 */
package com.zaldarel.sdk.bean;

import com.zaldarel.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class AdResParser extends BaseParser<AdRes> {

	@Override
	public AdRes parse(JSONObject json) {
		AdRes res = new AdRes();
		res.setTitle(JsonUtils.getString(json, "title"));
		res.setDesc(JsonUtils.getString(json, "desc"));
		res.setImage(JsonUtils.getString(json, "image"));
		res.setLink(JsonUtils.getString(json, "link"));
		return res;
	}
}
