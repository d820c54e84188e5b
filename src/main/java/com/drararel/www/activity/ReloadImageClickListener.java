/*
 * Retry action after a remote image load fails: it reloads the same URL into the main image and
 * hides the error layout; unlike DeleteImageClickListener, it keeps any cached file.
 */
package com.drararel.www.activity;

import android.util.Log;
import android.view.View;

class ReloadImageClickListener implements View.OnClickListener {

	private final ImageLoadListener imageListener;
	private final String url;

	ReloadImageClickListener(ImageLoadListener listener, String url) {
		imageListener = listener;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		Log.i(imageListener.binder.detail.TAG, "点击了错误图片：" + url);
		imageListener.holder.mainImage.reloadAsyncImage(url);
		imageListener.holder.errorImageLayout.setVisibility(View.INVISIBLE);
	}
}
