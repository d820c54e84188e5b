/*
 * Holds what AdConfigParser produces for one ad position: identifiers, display parameters, entry
 * data, resources and play order. subEntryData holds further AdPosConfig instances, so a config
 * can form a tree. Setters and getters pass references straight through, so the lists and maps
 * returned are the parser's own instances.
 */
package com.zaldarel.sdk.bean;

import java.util.List;
import java.util.Map;

public class AdPosConfig {

	private String posId;

	private String corpId;

	/**
	 * 广告位类型
	 */
	private String posType;

	/**
	 * maxResId, like corpId and subEntryList, has a setter but no getter here.
	 */
	private String maxResId;
	/**
	 * App在线参数
	 */
	private OnlineParams onlineParams;
	/** 下载提醒 */
	private String downWarn;
	/**
	 * Filled from either typeParams or typeParamsDay, whichever of the two AdConfigParser reads
	 * last.
	 */
	private AdInfo typeParams;
	private AdInfo typeParamsNight;
	/**
	 * 入口集合
	 */
	private EntrySet entrySet;
	/** 二级入口ID列表 */
	private List<String> subEntryList;

	/**
	 * 广告位类型列表
	 */
	private List<AdPosType> adPosType;
	/**
	 * Carries only the action string read from the navigation node.
	 */
	private Navigation navigation;
	/** 二级入口集合 */
	private Map<String, AdPosConfig> subEntryData;
	/** 预加载素材 */
	private PreloadBean prepareRes;

	/**
	 * 广告素材
	 */
	private Map<String, AdRes> adResList;
	/**
	 * Holds the entries in source order with quotes removed; it stays null when the key is missing
	 * or its text has one character or fewer.
	 */
	private List<String> adResPlay;

	public String getDownWarn() {
		return downWarn;
	}

	public void setOnlineParams(OnlineParams onlineParams) {
		this.onlineParams = onlineParams;
	}

	public void setTypeParams(AdInfo typeParams) {
		this.typeParams = typeParams;
	}

	public void setEntrySet(EntrySet entrySet) {
		this.entrySet = entrySet;
	}

	public void setNavigation(Navigation navigation) {
		this.navigation = navigation;
	}

	public void setPrepareRes(PreloadBean prepareRes) {
		this.prepareRes = prepareRes;
	}

	public void setDownWarn(String downWarn) {
		this.downWarn = downWarn;
	}

	public void setAdPosType(List<AdPosType> adPosType) {
		this.adPosType = adPosType;
	}

	public void setSubEntryData(Map<String, AdPosConfig> subEntryData) {
		this.subEntryData = subEntryData;
	}

	public String getPosId() {
		return posId;
	}

	public void setTypeParamsNight(AdInfo typeParamsNight) {
		this.typeParamsNight = typeParamsNight;
	}

	public void setPosId(String posId) {
		this.posId = posId;
	}

	public void setSubEntryList(List<String> subEntryList) {
		this.subEntryList = subEntryList;
	}

	public void setAdResList(Map<String, AdRes> adResList) {
		this.adResList = adResList;
	}

	public String getPosType() {
		return posType;
	}

	public void setAdResPlay(List<String> adResPlay) {
		this.adResPlay = adResPlay;
	}

	public void setCorpId(String corpId) {
		this.corpId = corpId;
	}

	public Navigation getNavigation() {
		return navigation;
	}

	public void setPosType(String posType) {
		this.posType = posType;
	}

	public void setMaxResId(String maxResId) {
		this.maxResId = maxResId;
	}

	public OnlineParams getOnlineParams() {
		return onlineParams;
	}

	public AdInfo getTypeParams() {
		return typeParams;
	}

	public AdInfo getTypeParamsNight() {
		return typeParamsNight;
	}

	public EntrySet getEntrySet() {
		return entrySet;
	}

	public List<AdPosType> getAdPosType() {
		return adPosType;
	}

	public Map<String, AdPosConfig> getSubEntryData() {
		return subEntryData;
	}

	public Map<String, AdRes> getAdResList() {
		return adResList;
	}

	public PreloadBean getPrepareRes() {
		return prepareRes;
	}

	public List<String> getAdResPlay() {
		return adResPlay;
	}

}
