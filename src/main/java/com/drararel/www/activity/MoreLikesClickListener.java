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
		 // Logged-out users are sent to login with an intent that has no dataid extra yet.
		 if(AppUtils.isLoggedIn(detail.preference)){
			 intent.putExtra("dataid", detail.dataid);
			 detail.instance.startActivity(intent);
		 }else{
			 AppUtils.toLogin(detail.instance, intent);
		 }		
	}

}
