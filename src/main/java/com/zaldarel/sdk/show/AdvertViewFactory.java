/*
 * Turns an ad config into tappable views. createView makes this ImageView the entry banner. The
 * static helpers resAt and opener are shared with BannerView and SingleLineView: resAt picks a
 * material from the play list and opener opens its link. Images come from the shared ImageLoader,
 * which fills the view later when the image is not yet cached.
 */
package com.zaldarel.sdk.show;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaldarel.sdk.bean.AdInfo;
import com.zaldarel.sdk.bean.AdPosConfig;
import com.zaldarel.sdk.bean.AdRes;
import com.zaldarel.sdk.cache.ComponentHolder;

/**
 * 广告入口：显示入口的横幅图片，点击打开入口链接
 */
public class AdvertViewFactory extends ImageView {

	public AdvertViewFactory(Context context) {
		super(context);
	}

	public AdvertViewFactory createView(AdPosConfig config, ComponentHolder holder) {
		// generateViewId gives an id that cannot clash with resource ids. The params fill the
		// parent's width and take their height from the image, and adjustViewBounds keeps the
		// image's aspect ratio.
		setId(View.generateViewId());
		setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setAdjustViewBounds(true);
		AdInfo info = config.getTypeParams();
		// Without type params the view stays empty and ignores taps.
		if (info != null) {
			holder.imageLoader.display(this, info.getBanner());
			setOnClickListener(opener(info.getLink(), null));
		}
		return this;
	}

	/** The ad at a place of the play list. */
	static AdRes resAt(AdPosConfig config, int index) {
		// The play list holds keys into the material map and each key is trimmed first, so " 3"
		// finds material "3". Calling code expects index to be within the play list.
		return config.getAdResList().get(config.getAdResPlay().get(index).trim());
	}

	/** Opens an ad's link in the host's own web page, as an ad page ("html5_ad"). */
	static View.OnClickListener opener(final String link, final String title) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null or empty link makes the tap do nothing.
				if (link != null && link.length() > 0) {
					Context context = v.getContext();
					// setPackage keeps the intent inside the host app. FLAG_ACTIVITY_NEW_TASK lets
					// it start even when the view's context is not an Activity.
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(context.getPackageName())
							.putExtra("url", link).putExtra("title", title).putExtra("pageType", "html5_ad")
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
			}
		};
	}
}
