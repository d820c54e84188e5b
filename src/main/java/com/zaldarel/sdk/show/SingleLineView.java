/*
 * Builds one row for a material: an icon loaded by the shared ImageLoader, a text of title and
 * description, and a tap that opens the material's link with its title.
 */
package com.zaldarel.sdk.show;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldarel.sdk.bean.AdPosConfig;
import com.zaldarel.sdk.bean.AdRes;
import com.zaldarel.sdk.cache.ComponentHolder;

/**
 * 单条广告：图标、标题和说明，点击打开链接
 */
public class SingleLineView extends LinearLayout {

	public SingleLineView(Context context, AdPosConfig config, int index) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		AdRes res = AdvertViewFactory.resAt(config, index);
		ImageView icon = new ImageView(context);
		ComponentHolder.getInstance(context).imageLoader.display(icon, res.getImage());
		// 48 dp converted to pixels: at density 2.0 the icon is 96 by 96 pixels.
		int size = (int) (48 * getResources().getDisplayMetrics().density);
		addView(icon, new LayoutParams(size, size));
		TextView text = new TextView(context);
		// Without a description only the title shows; with one, the description goes on a second
		// line.
		text.setText(res.getDesc() == null ? res.getTitle() : res.getTitle() + "\n" + res.getDesc());
		addView(text);
		setOnClickListener(AdvertViewFactory.opener(res.getLink(), res.getTitle()));
	}
}
