/*
 * Holds a like count and the portrait list as given; the count is kept apart from the list, so it
 * need not equal the list's size.
 */
package com.drararel.www.bean;

import java.util.List;

/**
 * A post's praise wall: how many liked the post and the portraits to show.
 */
public class HeadPortraitData {

	private int count;
	private List<HeadPortraitItem> lists;

	public HeadPortraitData(int count, List<HeadPortraitItem> lists) {
		this.count = count;
		this.lists = lists;
	}

	public int getCount() {
		return count;
	}

	public List<HeadPortraitItem> getLists() {
		return lists;
	}
}
