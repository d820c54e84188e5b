/*
 * Handles the avatar-list response. It resets VideoPlayerManager and parses the body into
 * headPortraitData; if parsing works, it copies the count into praiseCount and the list into
 * headPortraitItems. Either way it refreshes the adapter and scrolls to position 2. Failures are
 * only logged.
 */
package com.drararel.www.activity;

import android.util.Log;

import com.drararel.www.activity.video.VideoPlayerManager;
import com.drararel.www.util.JsonUtil;

import net.tsz.afinal.http.AjaxCallBack;

class HeadPortraitCallback extends AjaxCallBack {

	final CommendDetail detail;

	HeadPortraitCallback(CommendDetail commendDetail) {
		detail = commendDetail;
	}

	@Override
	public void onSuccess(Object t) {// 返回头像数据
		super.onSuccess(t);
		VideoPlayerManager.getInstance(detail.instance).reset();
		detail.headPortraitData = JsonUtil.parseHeadPortraits((String) t);
		if (detail.headPortraitData != null) {
			detail.praiseCount = detail.headPortraitData.getCount();
			detail.headPortraitItems = detail.headPortraitData.getLists();

		}
		Log.i("CommendDetail", "头像请求：刷新成功");
		detail.adapterDataChange();
		detail.listview.setSelection(2);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);

		Log.i(detail.TAG, "获取到头像信息strMsg：" + strMsg);
	}

}
