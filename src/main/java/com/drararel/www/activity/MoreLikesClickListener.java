/*
 * Starts DingTopicListActivity for the current dataid. A logged-in user goes straight there;
 * anyone else is sent through AppUtils.toLogin with the same intent. Each tap also logs an
 * analytics event.
 */
package com.drararel.www.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.drararel.www.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

class MoreLikesClickListener implements View.OnClickListener{
	
	final CommendDetail detail;
	
	MoreLikesClickListener(CommendDetail commendDetail) {
		detail = commendDetail;
	}

	@Override
	public void onClick(View v) {
		 Log.i("CommendDetail", "点击了更多点赞的人");
		 MobclickAgent.onEvent(detail.instance, "评论页", "更多点赞的人");
		 Intent intent=new Intent(detail.instance, DingTopicListActivity.class);
		 // The dataid goes in first, so the intent handed to login carries it too.
		 intent.putExtra("dataid", detail.dataid);
		 if(AppUtils.isLoggedIn(detail.preference)){
			 detail.instance.startActivity(intent);
		 }else{
			 AppUtils.toLogin(detail.instance, intent);
		 }		
	}

}
