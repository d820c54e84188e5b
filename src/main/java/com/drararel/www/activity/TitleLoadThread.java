/*
 * Sets up DetailContentActivity for its page type. It reads url from the intent and sets the
 * title. For html5_ad pages it also builds the ad bar, renames the left button, sets isAdPage and
 * starts an analytics duration event. It then posts message 1 so DetailUrlHandler loads the url.
 * Unlisted page types keep the current title.
 */
package com.drararel.www.activity;

import com.neihanjingxuan.www.R;
import com.umeng.analytics.MobclickAgent;

class TitleLoadThread extends Thread {
    final DetailContentActivity activity;

    TitleLoadThread(DetailContentActivity detailCotentActivity) {
        this.activity = detailCotentActivity;
    }

    @Override
    public void run() {
        activity.url = activity.intent.getStringExtra("url");
        // pageType must not be null here, since the first three checks call equals on it.
        if (activity.pageType.equals("weibo")) {
            activity.titleView.setText(activity.intent.getStringExtra("name"));
        } else if (activity.pageType.equals("help")) {
            activity.titleView.setText(R.string.help_page_title);
        } else if (activity.pageType.equals("yingyongbao")) {
            activity.titleView.setText(R.string.yingyongbao);
        } else if ("system".equals(activity.pageType)) {
            activity.titleView.setText(R.string.help_page_title);
        } else if ("html5_ad".equals(activity.pageType)) {
            activity.initAdBar();
            activity.titleView.setText(activity.intent.getStringExtra("title"));
            activity.leftButton.setText(activity.getString(R.string.colse));
           
            activity.isAdPage = true;
            MobclickAgent.onEventBegin(activity.context, "更多页-顶部广告-使用时长");
        } else if("apply".equals(activity.pageType)) {
        	activity.titleView.setText(R.string.apply_recommend);
        } else if("htmlUrl".equals(activity.pageType)) {
        	activity.titleView.setText(R.string.app_name);
        }
        activity.handler.sendEmptyMessage(1);
    }
}
