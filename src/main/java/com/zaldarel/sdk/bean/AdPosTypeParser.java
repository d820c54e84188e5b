/*
 * Builds an AdPosType from one JSON node, reading the id from the key "typeID". A key that is
 * missing or JSON null leaves its field null.
 */
package com.zaldarel.sdk.bean;

import com.zaldarel.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class AdPosTypeParser extends BaseParser<AdPosType> {

	@Override
	public AdPosType parse(JSONObject json) {
		AdPosType type = new AdPosType();
		type.setTypeId(JsonUtils.getString(json, "typeID"));
		type.setTypeName(JsonUtils.getString(json, "typeName"));
		return type;
	}
}
