/*
 * Starts loading the item's image when the play button is tapped, then hides the button and marks
 * it through its tag.
 */
package com.drararel.www.activity;

import android.view.View;

import com.drararel.www.bean.ListItemObject;
import com.neihanjingxuan.www.R;

class ImageLoadClickListener implements View.OnClickListener {

	private final CommentViewHolder holder;
	private final CommendAdapter binder;
	private final ListItemObject item;

	ImageLoadClickListener(CommendAdapter adapter, CommentViewHolder holder, ListItemObject item) {
		binder = adapter;
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		// ImageLoadListener reads this tag: true keeps the play button hidden once the image has
		// loaded.
		holder.playButton.setTag(true);
		holder.playButton.setVisibility(View.INVISIBLE);
		holder.mainImage.setAsyncCacheImage(item.getImgUrl(), R.color.apply_listview_cacahecolor);
	}
}
