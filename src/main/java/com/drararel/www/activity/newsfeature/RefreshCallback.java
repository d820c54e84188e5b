/*
 * Handles the response to a refresh request. It stops any playing video, parses the body, replaces
 * items with the first page, and records total and the paging key. It then passes the list to
 * requestAdCount, so that AdStatusListener.onAdCount replaces the adapter's rows.
 */
package com.drararel.www.activity.newsfeature;

import com.drararel.www.activity.video.VideoPlayerManager;
import com.drararel.www.bean.ListItemObject;
import com.drararel.www.util.AppUtils;
import com.drararel.www.util.JsonUtil;

import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.Map;

class RefreshCallback extends AjaxCallBack<String> {
    final NewsFeatureFragment fragment;

    RefreshCallback(NewsFeatureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        // Video is stopped before the detached check, so it stops even when the rest is skipped.
        VideoPlayerManager.getInstance(fragment.getActivity()).stop();
        if (!fragment.isDetached()) {
        	fragment.listView.stopRefresh();
            Map<String, Object> datas = JsonUtil.parseInfo(t);
            if (datas != null) {
            	fragment.total = (Integer) datas.get("total");
                if (fragment.topicType == 3
                        || fragment.topicType == 4) {
                	fragment.maxId = JsonUtil.parseMaxTime(t);
                } else {
                	// The cast requires maxid to arrive as an Integer, and the value widens into
                	// the long maxId.
                	fragment.maxId = (Integer) datas.get("maxid");
                }
            }
            ArrayList<ListItemObject> data = JsonUtil.parseItems(t);
            for (ListItemObject litem : data) {
                litem.setAddtime(litem.getPasstime());
            }
            if (data != null) {
                AppUtils.syncItemStates(data, fragment.itemCache, fragment.itemStore);
                // The list is cleared and refilled in place, so currentItems ends up as items
                // itself, and appended set to false makes onAdCount replace the adapter's rows.
                fragment.items.clear();
                fragment.items.addAll(data);
                fragment.appended = false;
                fragment.currentItems = fragment.items;
                fragment.requestAdCount(fragment.items.size());
            }

            // Load-more stays on while the list holds fewer posts than total.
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
        	// On failure only the pull header is stopped, and items, total and the paging fields
        	// keep their earlier values.
        	fragment.listView.stopRefresh();
        }
    }
}
