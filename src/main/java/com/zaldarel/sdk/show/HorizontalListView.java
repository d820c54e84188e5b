/*
 * Adds one SingleLineView per play-list place, in play-list order, to a horizontal LinearLayout.
 * That layout is the one child a HorizontalScrollView holds, and it scrolls sideways.
 */
package com.zaldarel.sdk.show;

import android.content.Context;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zaldarel.sdk.bean.AdPosConfig;

/**
 * 横向列表：播放列表中的每条广告一格
 */
public class HorizontalListView extends HorizontalScrollView {

	public HorizontalListView(Context context, AdPosConfig config) {
		super(context);
		LinearLayout row = new LinearLayout(context);
		for (int i = 0; i < config.getAdResPlay().size(); i++) {
			row.addView(new SingleLineView(context, config, i));
		}
		addView(row);
	}
}
