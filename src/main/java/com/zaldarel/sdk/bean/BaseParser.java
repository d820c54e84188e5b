/*
 * Common base for the bean parsers, each of which turns one JSON node into a new object of type T.
 */
package com.zaldarel.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把一个JSON节点解析为对象
 */
public abstract class BaseParser<T> {

	public abstract T parse(JSONObject json) throws JSONException;
}
