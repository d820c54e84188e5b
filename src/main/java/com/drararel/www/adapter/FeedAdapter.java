/*
 * Binds each post in order as a PostRows row and routes taps to the listener. A row tap reports
 * its position plus one, and a tap on the row's more button reports the bare position. setItems
 * and updateItems replace the list, addItems extends it, and each call redraws the list.
 */
package com.drararel.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drararel.www.bean.ListItemObject;
import com.neihanjingxuan.www.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends' feed: a row a post; its "more" button and the row itself report to the listener
 * with the list position (one past the row, for the list's header).
 */
public class FeedAdapter extends BaseAdapter {

	private final LayoutInflater inflater;

	private final FeedAdapterListener listener;

	private final List<ListItemObject> items = new ArrayList<ListItemObject>();

	public FeedAdapter(Context context, FeedAdapterListener listener) {
		inflater = LayoutInflater.from(context);
		this.listener = listener;
	}

	public void setItems(List<ListItemObject> list) {
		items.clear();
		items.addAll(list);
		notifyDataSetChanged();
	}

	public void addItems(List<ListItemObject> list) {
		items.addAll(list);
		notifyDataSetChanged();
	}

	public void updateItems(List<ListItemObject> list) {
		setItems(list);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Posts flagged is_ad get type ADVERT_DATA, so recycled views are only handed between rows
		// of the same kind; both kinds are still bound through PostRows.
		return items.get(position).isIs_ad() ? ListItemObject.ADVERT_DATA : 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = PostRows.bind(inflater, convertView, parent, items.get(position));
		// Plus one so the number counts the list's header row; the more button below passes the
		// row index unchanged.
		row.setOnClickListener(v -> listener.onItemClick(position + 1, v));
		row.findViewById(R.id.post_row_more).setOnClickListener(v -> listener.onMoreButtonClick(position, v));
		return row;
	}
}
