/*
 * Handles the post-detail response. The body is parsed into listItemObject, and when that works
 * its wid becomes dataid and the post type is set up. On failure the loading dialog is dismissed
 * only while the activity is still alive.
 */
package com.drararel.www.activity;

import android.util.Log;

import com.drararel.www.util.JsonUtil;

import net.tsz.afinal.http.AjaxCallBack;

class CommendDetailCallback extends AjaxCallBack {

	final CommendDetail detail;

	CommendDetailCallback(CommendDetail commendDetail) {
		detail = commendDetail;
	}

	@Override
	public void onSuccess(Object t) {
		super.onSuccess(t);
		String text = (String) t;
		Log.i("CommendDetail", "帖子详情:" + text);
		detail.listItemObject = JsonUtil.parsePostDetail(text);

		if (detail.listItemObject != null) {
			detail.dataid = detail.listItemObject.getWid();
			detail.initCommendDetailType();// 初始化帖子类型

		}
		Log.i("CommendDetail", detail.dataid);
		// Comment loading starts even if parsing failed, using whatever dataid was already set.
		detail.initCommentData();

	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		if (!detail.isFinishing()) {
			if (detail.loadDialog.isShowing()) {
				detail.loadDialog.dismiss();// 取消对话框
			}
		}

		Log.i("CommendDetail", "帖子详情失败-->" + "errorNo:" + errorNo + ",strMsg:"
				+ strMsg);
	}

}
