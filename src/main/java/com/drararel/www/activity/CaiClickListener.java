/*
 * Handles a tap on the cai (down-vote) button of one item. If the network is up and neither vote
 * layout is selected, it animates the tap and sends and saves a cai vote through the adapter's
 * layout helper. It then raises the shown count, marks the count view and layout selected, and
 * updates the item's cai count and flag. Without network it only shows a no-network toast.
 */
package com.drararel.www.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drararel.www.bean.ListItemObject;
import com.drararel.www.util.AppUtils;
import com.drararel.www.util.DingUtil;
import com.neihanjingxuan.www.R;

class CaiClickListener implements View.OnClickListener
{
	private final CommentViewHolder holder;
	private final ListItemObject item;
	private final CommendAdapter binder;
	private final TextView countView;
	private final LinearLayout layout;



	CaiClickListener(CommendAdapter adapter, CommentViewHolder holder, ListItemObject item, TextView textView, LinearLayout caiLayout)
	{
		binder = adapter;
		this.holder = holder;
		this.item = item;
		this.countView = textView;
		this.layout = caiLayout;

	}

	@Override
	public void onClick(View v)
	{
		// 判断有无网络
		if (AppUtils.isNetworkAvailable(binder.detail.instance))
		{

			// 如果既没有踩 也没有顶过 才能点击踩按钮
			boolean caiSelected = holder.caiLayout.isSelected();
			boolean dingSelected = holder.dingLayout.isSelected();

			// Either selected layout means this item already has a vote, so the tap returns
			// without touching counts or the item.
			if (caiSelected || dingSelected)
			{
				return;
			}

			DingUtil.playAnimation(binder.detail.instance, v, "1");

			binder.layoutHelper.sendVote("cai", binder.detail.detailHandler, item);
			binder.layoutHelper.saveVote(item, binder.detail.detailHandler, "cai");

			int count = 0;
			try
			{
				// Count text that is not a plain integer, such as an empty string, leaves count at
				// 0, so the view then shows 1.
				count = Integer.parseInt(countView.getText().toString());
			}
			catch (NumberFormatException e)
			{
			}

			countView.setText((count + 1) + "");
			countView.setSelected(true);
			layout.setSelected(true);
			item.setCai(item.getCai() + 1);
			item.setCai_flag("cai");
		}
		else
		{
			binder.detail.toast = AppUtils.makeToast(binder.detail.instance,
					binder.detail.instance.getString(R.string.nonet), -1);
			binder.detail.toast.show();
		}
	}
}
