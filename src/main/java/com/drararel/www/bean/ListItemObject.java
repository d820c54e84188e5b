/*
 * Holds one post parsed from a server JSON object, together with the user's own marks on it.
 * ItemCache and CacheManager look posts up by wid and set flag, cai_flag and collect. PostRows
 * reads is_gif to choose between gifFistFrame and imgUrl, and FeedAdapter reads is_ad to pick a
 * row type. The class is Serializable, and its fields are only strings, ints and booleans.
 */
package com.drararel.www.bean;

import org.json.JSONObject;

/**
 * One post of the feed: author, text, media (picture, gif, voice, video), counts and own votes.
 */
public class ListItemObject implements java.io.Serializable {

	/** The feed adapter's view type of an advert row, which holds no post. */
	public static final int ADVERT_DATA = 1;

	/**
	 * Post id; the key for the vote prefs and for the collect table.
	 */
	private String wid;
	private String uid;
	private String name;
	private String profile;
	private String content;
	private String addtime;
	private String passtime;
	private String cmdShowTime;
	private String hot;
	private int theme_id;
	private String theme_name;
	private String imgUrl;
	private String cnd_img;
	private String imgPath;
	/**
	 * Text flag in which "1" marks a gif; the JSON constructor falls back to "0".
	 */
	private String is_gif;
	private String gifFistFrame;
	/**
	 * Picture width and height as sent; 0 when missing.
	 */
	private int width;
	private int height;
	private String voiceUri;
	private String voicetime;
	private String videouri;
	private String videotime;
	private String playcount;
	private String noVoiceCmt;
	private boolean insertRemind;
	/**
	 * When true, FeedAdapter gives the row the type ADVERT_DATA.
	 */
	private boolean is_ad;
	private int ad_id;
	private String ad_type;
	private String ad_url;
	/**
	 * Like and down-vote counts; they change only through the setters and are not recalculated
	 * from the flags.
	 */
	private int love;
	/**
	 * Set to "ding" by ItemCache when the user liked the post.
	 */
	private String flag;
	private int cai;
	/**
	 * Set to "cai" by ItemCache when the user voted the post down.
	 */
	private String cai_flag;
	/**
	 * Repost and comment counts are kept as text.
	 */
	private String repost;
	private String comment;
	/**
	 * True when CacheManager finds the wid in the collect table.
	 */
	private boolean collect;

	public ListItemObject() {
	}

	/** A post as the server sends it. */
	public ListItemObject(JSONObject json) {
		// Missing keys give "" for strings, 0 for ints and false for booleans. The exceptions are
		// passtime, cmdShowTime, hot and cnd_img, which stay null, and is_gif, repost and comment,
		// which default to "0".
		wid = json.optString("wid");
		uid = json.optString("uid");
		name = json.optString("name");
		profile = json.optString("profile");
		content = json.optString("content");
		addtime = json.optString("addtime");
		passtime = json.optString("passtime", null);
		cmdShowTime = json.optString("cmdShowTime", null);
		hot = json.optString("hot", null);
		theme_id = json.optInt("theme_id");
		theme_name = json.optString("theme_name");
		imgUrl = json.optString("imgUrl");
		cnd_img = json.optString("cnd_img", null);
		imgPath = json.optString("imgPath");
		is_gif = json.optString("is_gif", "0");
		gifFistFrame = json.optString("gifFistFrame");
		width = json.optInt("width");
		height = json.optInt("height");
		voiceUri = json.optString("voiceUri");
		voicetime = json.optString("voicetime");
		videouri = json.optString("videouri");
		videotime = json.optString("videotime");
		playcount = json.optString("playcount");
		noVoiceCmt = json.optString("noVoiceCmt");
		insertRemind = json.optBoolean("insertRemind");
		is_ad = json.optBoolean("is_ad");
		ad_id = json.optInt("ad_id");
		ad_type = json.optString("ad_type");
		ad_url = json.optString("ad_url");
		love = json.optInt("love");
		flag = json.optString("flag");
		cai = json.optInt("cai");
		cai_flag = json.optString("cai_flag");
		repost = json.optString("repost", "0");
		comment = json.optString("comment", "0");
		collect = json.optBoolean("collect");
	}

	public String getWid() {
		return wid;
	}

	public String getUid() {
		return uid;
	}

	public String getName() {
		return name;
	}

	public String getProfile() {
		return profile;
	}

	public String getContent() {
		return content;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getPasstime() {
		return passtime;
	}

	public String getCmdShowTime() {
		return cmdShowTime;
	}

	public String getHot() {
		return hot;
	}

	public int getTheme_id() {
		return theme_id;
	}

	public String getTheme_name() {
		return theme_name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getCnd_img() {
		return cnd_img;
	}

	public String getImgPath() {
		return imgPath;
	}

	public String getIs_gif() {
		return is_gif;
	}

	public String getGifFistFrame() {
		return gifFistFrame;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public String getVoiceUri() {
		return voiceUri;
	}

	public String getVoicetime() {
		return voicetime;
	}

	public String getVideouri() {
		return videouri;
	}

	public String getVideotime() {
		return videotime;
	}

	public String getPlaycount() {
		return playcount;
	}

	public String getNoVoiceCmt() {
		return noVoiceCmt;
	}

	public boolean isInsertRemind() {
		return insertRemind;
	}

	public boolean isIs_ad() {
		return is_ad;
	}

	public int getAd_id() {
		return ad_id;
	}

	public String getAd_type() {
		return ad_type;
	}

	public String getAd_url() {
		return ad_url;
	}

	public int getLove() {
		return love;
	}

	public void setLove(int love) {
		this.love = love;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public int getCai() {
		return cai;
	}

	public void setCai(int cai) {
		this.cai = cai;
	}

	public String getCai_flag() {
		return cai_flag;
	}

	public void setCai_flag(String cai_flag) {
		this.cai_flag = cai_flag;
	}

	public String getRepost() {
		return repost;
	}

	public void setRepost(String repost) {
		this.repost = repost;
	}

	public String getComment() {
		return comment;
	}

	public boolean isCollect() {
		return collect;
	}

	public void setCollect(boolean collect) {
		this.collect = collect;
	}
}
