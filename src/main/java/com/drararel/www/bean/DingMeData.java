/*
 * Pairs one page of DingNewsItem messages with the lastid to send for the following page; both are
 * fixed at construction.
 */
package com.drararel.www.bean;

import java.util.ArrayList;

/**
 * One page of "ding me" messages and the id to ask the next page from.
 */
public class DingMeData {

	private final String lastid;

	private final ArrayList<DingNewsItem> list;

	public DingMeData(String lastid, ArrayList<DingNewsItem> list) {
		this.lastid = lastid;
		this.list = list;
	}

	public String getLastid() {
		return lastid;
	}

	public ArrayList<DingNewsItem> getList() {
		return list;
	}
}
