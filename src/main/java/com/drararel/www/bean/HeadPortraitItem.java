/*
 * Holds one liker, parsed from a server JSON object or filled through the setters for id and
 * portrait.
 */
package com.drararel.www.bean;

import org.json.JSONObject;

/**
 * One face on a post's praise wall: the user's id, name, sex and portrait URL.
 */
public class HeadPortraitItem {

	private String userid;
	private String name;
	private String sex;
	private String profile_image;

	public HeadPortraitItem() {
	}

	/** A liker as the server sends it. */
	public HeadPortraitItem(JSONObject json) {
		// Each missing key reads as "" through optString, so no field is null after this
		// constructor.
		userid = json.optString("userid");
		name = json.optString("name");
		sex = json.optString("sex");
		profile_image = json.optString("profile_image");
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}

	public String getProfile_image() {
		return profile_image;
	}

	public void setProfile_image(String profile_image) {
		this.profile_image = profile_image;
	}
}
