/*
 * Shows the first material of the config's play list as a tappable image. Its title serves as the
 * content description and is passed along when its link opens.
 */
package com.zaldarel.sdk.show;

import android.content.Context;
import android.widget.ImageView;

import com.zaldarel.sdk.bean.AdPosConfig;
import com.zaldarel.sdk.bean.AdRes;
import com.zaldarel.sdk.cache.ComponentHolder;

/**
 * 横幅广告：播放列表第一条广告的图片，点击打开链接
 */
public class BannerView extends ImageView {

	public BannerView(Context context, AdPosConfig config) {
		super(context);
		AdRes res = AdvertViewFactory.resAt(config, 0);
		setAdjustViewBounds(true);
		setContentDescription(res.getTitle());
		ComponentHolder.getInstance(context).imageLoader.display(this, res.getImage());
		setOnClickListener(AdvertViewFactory.opener(res.getLink(), res.getTitle()));
	}
}
