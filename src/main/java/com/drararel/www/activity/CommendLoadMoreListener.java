/*
 * Requests the next page of comments when the list asks for more. With no network it shows a toast
 * and stops. Otherwise, only when commentOver is set and loadState is 3, it shows the footer's
 * progress and text and calls requestMoreApp. It sets requestMore so further calls start no new
 * request while the flag stays true.
 */
package com.drararel.www.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drararel.www.activity.view.LoadMoreListener;
import com.drararel.www.util.AppUtils;
import com.neihanjingxuan.www.R;

class CommendLoadMoreListener implements LoadMoreListener {

	final CommendDetail detail;

	CommendLoadMoreListener(CommendDetail commendDetail) {
		detail = commendDetail;
	}

	@Override
	public void onLoadMore() {

		if (!AppUtils.isNetworkAvailable(detail.instance)) {
			detail.toast = AppUtils.makeToast(detail.instance,
					detail.instance.getString(R.string.nonet), -1);
			detail.toast.show();
			return;
		}

		View footerView = detail.listview.getFootView();

		// CommendHandler sets loadState to 3 after each first-page result.
		if (detail.commentOver && detail.listview.loadState == 3) {
			if (footerView != null) {
				TextView tv_moreTips = (TextView) footerView
						.findViewById(R.id.message_list_more_tv);
				ProgressBar tb_loading = (ProgressBar) footerView
						.findViewById(R.id.message_list_more_progressbar);
				tb_loading.setVisibility(View.VISIBLE);// 显示加载动画
				tv_moreTips.setText(R.string.more_info);

				tv_moreTips.setVisibility(View.VISIBLE);
				footerView.setVisibility(View.VISIBLE);

			}

			if (!detail.requestMore) {

				detail.requestMore = true;

				detail.requestMoreApp();
			}

		}

	}
}
