/*
 * Retry action for an image whose local load failed: it deletes the cached file so the reload
 * fetches it again, then hides the error layout.
 */
package com.drararel.www.activity;

import android.util.Log;
import android.view.View;

import com.androidex.util.ImageUtil;

class DeleteImageClickListener implements View.OnClickListener {

	private final ImageLoadListener imageListener;
	private final String imgUrl;

	DeleteImageClickListener(ImageLoadListener listener, String url) {
		imageListener = listener;
		imgUrl = url;
	}

	@Override
	public void onClick(View v) {
		Log.i(imageListener.binder.detail.TAG, "点击了错误图片：" + imgUrl);
		// 点击重新加载的时候将本地已经存在的文件删除，重新加载
		try {
			// A failure while deleting is ignored so the reload still runs.
			ImageUtil.getImageFile(imgUrl).delete();
		} catch (Exception e) {
		}
		imageListener.holder.mainImage.reloadAsyncImage(imgUrl);
		imageListener.holder.errorImageLayout.setVisibility(View.INVISIBLE);
	}
}
