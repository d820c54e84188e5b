/*
 * Fills a new EntrySet from the keys "dataKey", "containerType" and "playType" of one JSON node. A
 * field stays null when its key is missing or JSON null.
 */
package com.zaldarel.sdk.bean;

import com.zaldarel.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class EntrySetParser extends BaseParser<EntrySet> {

	@Override
	public EntrySet parse(JSONObject json) {
		EntrySet entrySet = new EntrySet();
		entrySet.setDataKey(JsonUtils.getString(json, "dataKey"));
		entrySet.setContainerType(JsonUtils.getString(json, "containerType"));
		entrySet.setPlayType(JsonUtils.getString(json, "playType"));
		return entrySet;
	}
}
