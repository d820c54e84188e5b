/*
 * Plain holder for one ad material, filled by AdResParser. Any field may be null when the server
 * left its key out. The show views read all four fields to build their content and their tap
 * action.
 */
package com.zaldarel.sdk.bean;

/**
 * 一条广告素材：标题、说明、图片和链接
 */
public class AdRes {

	private String title;

	private String desc;

	private String image;

	private String link;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
