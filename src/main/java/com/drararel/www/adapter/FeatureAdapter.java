/*
 * Maps list rows to posts through the ad SDK's getPostPosition for the current slot. A row that
 * maps to the same post as the row before it is an ad row and gets a fresh FrameLayout that
 * AdvertManager fills. Every other row is bound as a post row, and tapping it opens the post in
 * the activity. The row total comes only from setAdCount, so it must be set along with the items
 * or the list shows nothing.
 */
package com.drararel.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.drararel.www.activity.DrararelApplication;
import com.drararel.www.activity.newsfeature.NewsFeatureActivity;
import com.drararel.www.bean.ListItemObject;
import com.neihanjingxuan.www.R;
import com.zaldarel.sdk.SdkConfig;
import com.zaldarel.sdk.advert.AdvertManager;
import com.zaldarel.sdk.cache.AdCache;

import java.util.ArrayList;
import java.util.List;

/**
 * A featured list: its posts, with the ad SDK's rows between them when its slot has ads. The ad
 * SDK says how many rows the posts take (setAdCount) and which post a row shows; an ad row holds
 * no post (getItem gives null) and shows the slot's ad.
 */
public class FeatureAdapter extends BaseAdapter {

	private final Context context;

	private final NewsFeatureActivity activity;

	private final LayoutInflater inflater;

	private final List<ListItemObject> items = new ArrayList<ListItemObject>();

	/**
	 * Row total for the list; it stays 0 until setAdCount is called, and getCount returns it
	 * unchanged once there are items.
	 */
	private int adCount;

	private int adSlot;

	public FeatureAdapter(Context context, NewsFeatureActivity activity, int pageType) {
		this.context = context;
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	public void setAdSlot(int slot) {
		adSlot = slot;
	}

	/** The rows that the posts take with their ads. */
	public void setAdCount(int count) {
		adCount = count;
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

	/** Shows again the posts given (rows of ads give null and are skipped). */
	public void refreshItems(List<ListItemObject> list) {
		items.clear();
		for (ListItemObject item : list) {
			if (item != null) {
				items.add(item);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Without an ad SDK every row is its own post, so isAd is never true and rows map one to one.
	 */
	private int post(int row) {
		return DrararelApplication.adSdk == null ? row : DrararelApplication.adSdk.getPostPosition(adSlot, row);
	}

	/**
	 * Example: if the SDK maps rows 0 to 3 to posts 0, 1, 1, 2, row 2 repeats post 1 and is an ad;
	 * row 0 never is.
	 */
	private boolean isAd(int row) {
		return row > 0 && post(row) == post(row - 1);
	}

	@Override
	public int getCount() {
		return items.isEmpty() ? 0 : adCount;
	}

	@Override
	public Object getItem(int position) {
		// Null for ad rows and for rows that map past the loaded posts.
		return isAd(position) || post(position) >= items.size() ? null : items.get(post(position));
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
		// Types 0 and ADVERT_DATA must both stay below getViewTypeCount's 2.
		return isAd(position) ? ListItemObject.ADVERT_DATA : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (isAd(position)) {
			FrameLayout ad = new FrameLayout(context);
			// The ad is drawn only when the cache holds a config for this slot; otherwise the row
			// stays an empty frame.
			if (AdCache.getInstance(context).getConfig(SdkConfig.appId + "_sdk_" + adSlot, adSlot) != null) {
				// The ad index is the number of rows past the mapped post, less one: row 2 mapped
				// to post 1 gives 2 - 1 - 1 = 0, the slot's first ad.
				new AdvertManager(context).showAdvertAt(adSlot, position - post(position) - 1, ad);
			}
			return ad;
		}
		final ListItemObject item = (ListItemObject) getItem(position);
		View row = PostRows.bind(inflater, convertView, parent, item);
		row.findViewById(R.id.post_row_more).setVisibility(View.GONE);
		row.setOnClickListener(v -> activity.open(item));
		return row;
	}
}
