/*
 * Builds an AdPosConfig from one ad-position JSON object. It copies the plain string fields and
 * hands each nested node to its own parser: OnlineParamsParser, TypeParamsParser,
 * DayNightParamsParser, EntrySetParser, AdPosTypeParser and AdResParser. Optional sections are
 * read only when their key is present, so a missing key leaves the matching field null.
 * Sub-entries are parsed recursively with a fresh AdConfigParser, which gives a tree of configs
 * keyed by entry id. A JSONException from any malformed node stops the whole parse and reaches the
 * caller.
 */
package com.zaldarel.sdk.bean;

import com.zaldarel.sdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告数据解析工具类
 */
public class AdConfigParser extends BaseParser<AdPosConfig> {

	public AdPosConfig parse(JSONObject json) throws JSONException {

		AdPosConfig adPosConfig = new AdPosConfig();

		adPosConfig.setPosId(JsonUtils.getString(json, "posID"));
		adPosConfig.setCorpId(JsonUtils.getString(json, "corpID"));
		adPosConfig.setPosType(JsonUtils.getString(json, "posType"));
		adPosConfig.setMaxResId(JsonUtils.getString(json, "maxResID"));
		adPosConfig.setDownWarn(JsonUtils.getString(json, "downWarn"));

		// 解析对应的参数
		if (JsonUtils.has(json, "onlineParams")) {
			OnlineParams onlineParams = new OnlineParamsParser().parse(JsonUtils.getObject(json, "onlineParams"));
			adPosConfig.setOnlineParams(onlineParams);
		}

		if (JsonUtils.has(json, "typeParams")) {
			AdInfo typeParams = new TypeParamsParser().parse(JsonUtils.getObject(json, "typeParams"));
			adPosConfig.setTypeParams(typeParams);
		}

		if (JsonUtils.has(json, "typeParamsDay")) {
			AdInfo typeParamsDay = new DayNightParamsParser().parse(JsonUtils.getObject(json, "typeParamsDay"));
			// typeParamsDay is stored through setTypeParams, so when both typeParams and
			// typeParamsDay are present, the day value replaces the one parsed just above; only
			// the night node has a field of its own.
			adPosConfig.setTypeParams(typeParamsDay);
		}

		if (JsonUtils.has(json, "typeParamsNight")) {

			AdInfo typeParamsNight = new DayNightParamsParser().parse(JsonUtils.getObject(json, "typeParamsNight"));
			adPosConfig.setTypeParamsNight(typeParamsNight);
		}

		if (JsonUtils.has(json, "navigation")) {
			Navigation navigation = new Navigation();
			navigation.setAction(JsonUtils.getString(JsonUtils.getObject(json, "navigation"), "action"));
			adPosConfig.setNavigation(navigation);
		}

		if (JsonUtils.has(json, "entrySet")) {
			EntrySet entrySet = new EntrySetParser().parse(JsonUtils.getObject(json, "entrySet"));
			adPosConfig.setEntrySet(entrySet);
		}
		if (JsonUtils.has(json, "adPosType")) {
			List<AdPosType> adPosTypes = new ArrayList<AdPosType>();
			// The value is read as text and re-parsed into a JSONArray, and every element must be
			// an object for AdPosTypeParser.
			JSONArray arr = new JSONArray(JsonUtils.getString(json, "adPosType"));

			for (int i = 0; i < arr.length(); i++) {
				adPosTypes.add(new AdPosTypeParser().parse(arr.getJSONObject(i)));

			}
			adPosConfig.setAdPosType(adPosTypes);
		}

		// 解析对应的参数
		if (JsonUtils.has(json, "subEntryData")) {

			Map<String, AdPosConfig> subEntryMap = new HashMap<String, AdPosConfig>();

			JSONObject subEntryObj = JsonUtils.getObject(json, "subEntryData");

			JSONArray arr = subEntryObj.names();
			for (int i = 0; i < arr.length(); i++) {
				String entryId = arr.getString(i);
				JSONObject obj = subEntryObj.getJSONObject(entryId);
				// Each sub-entry is itself a response envelope: its "return" member is a JSON
				// string whose "data" member is another JSON string, so two parses happen before
				// the recursive call.
				String str = new JSONObject(obj.getString("return")).getString("data");
				AdPosConfig subEntry = new AdConfigParser().parse(new JSONObject(str));

				subEntryMap.put(entryId, subEntry);
			}
			adPosConfig.setSubEntryData(subEntryMap);
		}
		// 解析对应的参数
		if (JsonUtils.has(json, "subEntryList")) {
			String subEntryListStr = JsonUtils.getString(json, "subEntryList");
			// Splitting on commas gives a fixed-size list, e.g. "12,15" becomes ["12", "15"];
			// nothing is trimmed, so any spaces stay in the ids.
			List<String> subEntryList = Arrays.asList(subEntryListStr.split(","));
			adPosConfig.setSubEntryList(subEntryList);
		}

		// 封装广告列表
		if (JsonUtils.has(json, "adResList")) {

			Map<String, AdRes> resMap = new HashMap<String, AdRes>();

			JSONObject resObj = JsonUtils.getObject(json, "adResList");
			JSONArray arr = resObj.names();
			for (int i = 0; i < arr.length(); i++) {
				String resId = arr.getString(i);

				AdRes adRes = new AdResParser().parse(resObj.getJSONObject(resId));

				resMap.put(resId, adRes);
			}
			adPosConfig.setAdResList(resMap);
		}
		// 解析预加载节点
		PreloadBean prepareRes = new PreloadBean();
		// prepareRes is always attached to the config, even without a prepareRes node; setPicList
		// and setHtmlList are called only when their keys exist.
		List<String> picList = new ArrayList<String>();
		List<String> htmlList = new ArrayList<String>();
		JSONObject prepareResObj = JsonUtils.getObject(json, "prepareRes");
		if (JsonUtils.has(prepareResObj, "pic")) {
			JSONArray picArrs = new JSONArray(JsonUtils.getString(prepareResObj, "pic"));
			for (int j = 0; j < picArrs.length(); j++) {
				picList.add(picArrs.getString(j));
			}
			prepareRes.setPicList(picList);
		}
		if (JsonUtils.has(prepareResObj, "html")) {
			JSONArray htmlArr = new JSONArray(JsonUtils.getString(prepareResObj, "html"));
			for (int j = 0; j < htmlArr.length(); j++) {
				htmlList.add(htmlArr.getString(j));
			}

			prepareRes.setHtmlList(htmlList);
		}
		adPosConfig.setPrepareRes(prepareRes);
		// 播放时间轴
		if (JsonUtils.has(json, "adResPlay") && JsonUtils.getString(json, "adResPlay").length() > 1) {
			String adResPlayStr = JsonUtils.getString(json, "adResPlay").substring(1, JsonUtils.getString(json, "adResPlay").length() - 1).replace("\"", "");
			List<String> adResPlayList = Arrays.asList(adResPlayStr.split(","));

			adPosConfig.setAdResPlay(adResPlayList);
		}
		return adPosConfig;
	}

}
