/*
 * Carries an entry's data key, container type and play type as the text that EntrySetParser read.
 * Values stay exactly as the server sent them, null when absent, and nothing here checks them.
 */
package com.zaldarel.sdk.bean;

/**
 * 入口设置：预加载模式、容器类型和播放类型
 */
public class EntrySet {

	private String dataKey;

	private String containerType;

	private String playType;

	public String getDataKey() {
		return dataKey;
	}

	public String getContainerType() {
		return containerType;
	}

	public String getPlayType() {
		return playType;
	}

	public void setDataKey(String dataKey) {
		this.dataKey = dataKey;
	}

	public void setContainerType(String containerType) {
		this.containerType = containerType;
	}

	public void setPlayType(String playType) {
		this.playType = playType;
	}
}
