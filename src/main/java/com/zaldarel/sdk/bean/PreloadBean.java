/*
 * Keeps the image and page address lists of preloaded material exactly as given. setPicList fills
 * what getImages returns, and setHtmlList fills what getPages returns.
 */
package com.zaldarel.sdk.bean;

import java.util.List;

/**
 * 预加载素材：图片和网页地址
 */
public class PreloadBean {

	private List<String> images;

	private List<String> pages;

	public List<String> getImages() {
		return images;
	}

	public void setPicList(List<String> images) {
		this.images = images;
	}

	public List<String> getPages() {
		return pages;
	}

	public void setHtmlList(List<String> pages) {
		this.pages = pages;
	}
}
