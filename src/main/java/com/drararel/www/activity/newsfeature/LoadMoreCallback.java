/*
 * Handles the response to a load-more request. It parses the body, updates the fragment's total
 * and paging key, appends the new posts to items, and hands them to requestAdCount, whose
 * onAdCount adds them to the adapter. Pull-to-load stays on only while fewer than total posts are
 * held.
 */
package com.drararel.www.activity.newsfeature;

import com.drararel.www.bean.ListItemObject;
import com.drararel.www.util.AppUtils;
import com.drararel.www.util.JsonUtil;

import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.Map;

class LoadMoreCallback extends AjaxCallBack<String> {
    final NewsFeatureFragment fragment;

    LoadMoreCallback(NewsFeatureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        // A detached fragment gets nothing applied.
        if (!fragment.isDetached()) {
        	fragment.listView.stopRefresh();
            Map<String, Object> datas = JsonUtil.parseInfo(t);
            if (datas != null) {
            	fragment.total = (Integer) datas.get("total");
                // For topics 3 and 4 the paging key is a time parsed from the body. Other topics
                // use the integer maxid field, which widens into the long maxId.
                if (fragment.topicType == 3
                        || fragment.topicType == 4) {
                	fragment.maxId = JsonUtil.parseMaxTime(t);
                } else {
                	fragment.maxId = (Integer) datas.get("maxid");
                }
            }
            ArrayList<ListItemObject> data = JsonUtil.parseItems(t);
            for (ListItemObject litem : data) {
                litem.setAddtime(litem.getPasstime());
            }
            if (data != null) {
                AppUtils.syncItemStates(data, fragment.itemCache, fragment.itemStore);
                fragment.items.addAll(data);
                fragment.appended = true;
                // currentItems holds only this page, so onAdCount adds just the new rows to the
                // adapter.
                fragment.currentItems = data;
                fragment.requestAdCount(fragment.items.size());
            }
            if (fragment.items.size() < fragment.total) {
            	fragment.listView.setPullLoadEnable(true);
            } else {
            	fragment.listView.setPullLoadEnable(false);
            }
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        if (!fragment.isDetached()) {
        	// Only the load-more footer is stopped. page keeps the value that loadMore gave it.
        	fragment.listView.stopLoadMore();
        }
    }
}
