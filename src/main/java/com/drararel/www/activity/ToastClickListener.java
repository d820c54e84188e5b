/*
 * Shows a toast built from the stored image URL on the detail screen each time the view is tapped.
 */
package com.drararel.www.activity;

import android.view.View;

import com.drararel.www.util.AppUtils;

class ToastClickListener implements View.OnClickListener {

	private final CommendAdapter binder;
	private final String url;

	ToastClickListener(CommendAdapter adapter, String imgUrl) {
		binder = adapter;
		url = imgUrl;
	}

	@Override
	public void onClick(View v) {
		AppUtils.showToast(binder.detail.instance, url);
	}
}
