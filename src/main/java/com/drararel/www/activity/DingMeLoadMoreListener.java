/*
 * Starts loading the next page of DingMeActivity's messages when the list asks for more. When
 * offline it shows a toast, and once hasMore is false it does nothing. Otherwise it shows the
 * footer and calls loadMoreData, unless isLoading says a request is already out.
 */
package com.drararel.www.activity;

import android.view.View;
import android.widget.TextView;

import com.drararel.www.activity.view.LoadMoreListener;
import com.drararel.www.util.AppUtils;
import com.neihanjingxuan.www.R;

class DingMeLoadMoreListener implements LoadMoreListener {
    final DingMeActivity activity;

    DingMeLoadMoreListener(DingMeActivity messageActivity) {
        this.activity = messageActivity;
    }

    @Override
    public void onLoadMore() {
        if (AppUtils.isNetworkAvailable(activity.instance)) {
            if (activity.hasMore) {
                // 还有数据可以获取的情况下
                // More is requested only when the list is null or already has items.
                if (activity.adapter != null && (activity.newsList == null || !activity.newsList.isEmpty())) {
                    if (activity.footerView != null) {
                        TextView tv = (TextView) activity.footerView
                                .findViewById(R.id.message_list_more_tv);
                        tv.setText(R.string.more_info);
                        activity.footerView.setVisibility(View.VISIBLE);
                    }
                    // isLoading is set before loadMoreData and cleared by DingMeCallbackListener,
                    // so repeated scroll calls start only one request at a time.
                    if (!activity.isLoading) {
                        activity.isLoading = true;
                        activity.loadMoreData();
                    }
                }
            }
        } else {
            activity.toast = AppUtils.makeToast(activity.instance,
                    activity.instance
                            .getString(R.string.nonet), -1);
            activity.toast.show();
        }
    }
}
