/*
 * Holds one comment, parsed from a server JSON object or built field by field through the setters.
 * The JSON constructor fills the author, text, voice, like count, answered comment and hot flag.
 * The like state, state, tag flag and hot number are never read from JSON and keep their defaults
 * (false or 0) until set.
 */
package com.drararel.www.bean;

import org.json.JSONObject;

/**
 * One comment on a post: its author, text or voice, likes, the comment it answers and list tags.
 */
public class CommentItem {

	private String id;
	private String uid;
	private String uname;
	private String sex;
	private String profile;
	private String content;
	private String voiceuri;
	private String voicetime;
	/**
	 * A count kept as text; the JSON constructor falls back to "0" when the key is missing.
	 */
	private String dingCount;
	/**
	 * Whether this device liked the comment; it only changes through setDing.
	 */
	private boolean ding;
	private int state;
	private boolean tagIsShow;
	private boolean ishot;
	private int hotNum;
	/**
	 * Starts as "" here and in the JSON constructor, since optString also gives "" for a missing
	 * key.
	 */
	private String mpreName = "";
	private String mpreContent;

	public CommentItem() {
	}

	/** A comment as the server sends it; "hot" marks a hot comment. */
	public CommentItem(JSONObject json) {
		// Missing string keys read as "" through optString, and a missing hot key reads as false.
		id = json.optString("id");
		uid = json.optString("uid");
		uname = json.optString("uname");
		sex = json.optString("sex");
		profile = json.optString("profile");
		content = json.optString("content");
		voiceuri = json.optString("voiceuri");
		voicetime = json.optString("voicetime");
		dingCount = json.optString("dingCount", "0");
		mpreName = json.optString("mpreName");
		mpreContent = json.optString("mpreContent");
		ishot = json.optBoolean("hot");
	}

	/**
	 * hotNum has no JSON key and stays 0 until it is set here.
	 */
	public void setHotNum(int hotNum) {
		this.hotNum = hotNum;
	}

	public String getId() {
		return id;
	}

	public String getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getVoiceuri() {
		return voiceuri;
	}

	public void setVoiceuri(String voiceuri) {
		this.voiceuri = voiceuri;
	}

	public String getVoicetime() {
		return voicetime;
	}

	public void setVoicetime(String voicetime) {
		this.voicetime = voicetime;
	}

	public String getDingCount() {
		return dingCount;
	}

	public void setDingCount(String dingCount) {
		this.dingCount = dingCount;
	}

	public boolean isDing() {
		return ding;
	}

	public void setDing(boolean ding) {
		this.ding = ding;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public boolean isTagIsShow() {
		return tagIsShow;
	}

	public void setTagIsShow(boolean tagIsShow) {
		this.tagIsShow = tagIsShow;
	}

	public boolean isIshot() {
		return ishot;
	}

	public void setIshot(boolean ishot) {
		this.ishot = ishot;
	}

	public int getHotNum() {
		return hotNum;
	}

	public String getMpreName() {
		return mpreName;
	}

	public void setMpreName(String mpreName) {
		this.mpreName = mpreName;
	}

	public String getMpreContent() {
		return mpreContent;
	}

	public void setMpreContent(String mpreContent) {
		this.mpreContent = mpreContent;
	}
}
