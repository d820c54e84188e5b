/*
 * Holds a user's name, sex and portrait; DataLoader.getUser fills it from the users table, and all
 * three fields stay null until set.
 */
package com.drararel.www.bean;

/**
 * A user's name, sex and portrait URL.
 */
public class UserItem {

	private String name;
	private String sex;
	private String profile;

	public UserItem() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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
}
