/*
 * Applies the results of DingMeActivity's requests on the handler's thread. Message 989 replaces
 * the whole news list from parsed JSON and creates the adapter on first use. Message 992 appends a
 * further page and advances page, or clears hasMore when the page is empty. Messages 990 and 993
 * hide their loading view and show a timeout toast. lastId is updated from every parsed response,
 * empty ones included.
 */
package com.drararel.www.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.drararel.www.bean.DingMeData;
import com.drararel.www.bean.DingNewsItem;
import com.drararel.www.util.AppUtils;
import com.drararel.www.util.JsonUtil;
import com.neihanjingxuan.www.R;

import java.util.ArrayList;

class DingMeHandler extends Handler {
    final DingMeActivity activity;

    DingMeHandler(DingMeActivity messageActivity) {
        activity = messageActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 989) {
            activity.loadingView.setVisibility(View.GONE);
            /** 处理我的消息 */
            String json = (String) msg.obj;
            // 处理返回的json
            activity.dingMeData = JsonUtil.parseDingMeData(json);
            activity.lastId = activity.dingMeData
                    .getLastid();
            activity.newsList = activity.dingMeData
                    .getList();
            // A null list becomes an empty one, so getCount and later addAll calls always have a
            // list.
            if (activity.newsList == null) {
                // 创建这个集合防止空指针异常
                activity.newsList = new ArrayList<DingNewsItem>();
            }
            if (activity.adapter == null) {
                activity.adapter = new DingMeAdapter(
                        activity);
                activity.listView
                        .setAdapter(activity.adapter);
            } else {
                // The adapter reads activity.newsList on every call, so notifying after replacing
                // the reference shows the new list.
                activity.adapter.notifyDataSetChanged();
            }
        } else if (msg.what == 990) {
            activity.loadingView.setVisibility(View.GONE);
            activity.toast = AppUtils
                    .makeToast(activity.instance,
                            activity.instance.getString(R.string.time_out),
                            -1);
            activity.toast.show();
        } else if (msg.what == 992) {
            /** 处理加载更多内容 */
            DingMeData data = JsonUtil.parseDingMeData((String) msg.obj);
            activity.lastId = data.getLastid();
            ArrayList<DingNewsItem> newList = data.getList();
            // An empty or null page stops further loads through hasMore. page advances only when
            // items arrive, so page 1 becomes 2 after a non-empty page.
            if (newList == null || newList.isEmpty()) {
                activity.hasMore = false;
                activity.toast = AppUtils
                        .makeToast(activity.instance,
                                activity.instance.getString(R.string.no_more_data),
                                -1);
                activity.toast.show();
            } else {
            	activity.page ++;
                // newsList and adapter must already exist from an earlier 989 message.
                activity.newsList.addAll(newList);
                activity.adapter.notifyDataSetChanged();
            }
            // 更多
            activity.footerView.setVisibility(View.GONE);
        } else if (msg.what == 993) {
            activity.footerView.setVisibility(View.GONE);
            activity.toast = AppUtils
                    .makeToast(activity.instance,
                            activity.instance.getString(R.string.time_out),
                            -1);
            activity.toast.show();
        }
    }
}
