/*
 * Fills the shared post_row layout with a post's author, text and picture, and reuses a recycled
 * view only when it was built here.
 */
package com.drararel.www.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidex.widget.asyncimage.AsyncImageView;
import com.drararel.www.bean.ListItemObject;
import com.neihanjingxuan.www.R;

/**
 * The row of a post in a list: author, text and picture.
 */
final class PostRows {

	static View bind(LayoutInflater inflater, View convertView, ViewGroup parent, ListItemObject item) {
		// The class object used as a tag marks views made here, so a convertView built elsewhere
		// is inflated anew instead of reused.
		View row = convertView != null && convertView.getTag() == PostRows.class ? convertView
				: inflater.inflate(R.layout.post_row, parent, false);
		row.setTag(PostRows.class);
		((TextView) row.findViewById(R.id.post_row_name)).setText(item.getName());
		((TextView) row.findViewById(R.id.post_row_content)).setText(item.getContent());
		AsyncImageView picture = (AsyncImageView) row.findViewById(R.id.post_row_picture);
		// A gif (is_gif "1") shows its first-frame image; any other post shows imgUrl, and the
		// picture is hidden when the chosen URL is null or empty.
		String url = "1".equals(item.getIs_gif()) ? item.getGifFistFrame() : item.getImgUrl();
		picture.setVisibility(url == null || url.isEmpty() ? View.GONE : View.VISIBLE);
		picture.setAsyncCacheImage(url, R.color.apply_listview_cacahecolor);
		return row;
	}
}
