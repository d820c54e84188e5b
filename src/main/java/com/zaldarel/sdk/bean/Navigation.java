/*
 * Holds the navigation action text exactly as it was set; nothing here checks its value.
 */
package com.zaldarel.sdk.bean;

/**
 * 导航设置：action "0" 每个版本显示一次，"1" 每次显示
 */
public class Navigation {

	private String action;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
