/*
 * Handles a tap on the ding (up-vote) button. With network and no vote yet on this item, it
 * animates the tap and sends and saves a ding vote. It then raises the shown count and the item's
 * love count, sets the ding flag and adds the draft head portrait on the detail screen. Without
 * network it only shows a no-network toast.
 */
package com.drararel.www.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drararel.www.bean.ListItemObject;
import com.drararel.www.util.AppUtils;
import com.drararel.www.util.DingUtil;
import com.neihanjingxuan.www.R;

class DingClickListener implements View.OnClickListener
{
	private final CommentViewHolder holder;
	private final ListItemObject item;
	private final CommendAdapter binder;
	private final TextView countView;
	private final LinearLayout layout;


	DingClickListener(CommendAdapter adapter, CommentViewHolder holder, ListItemObject item,
							TextView textView, LinearLayout dingLayout)
	{
		binder = adapter;
		this.holder = holder;
		this.item = item;
		this.countView = textView;
		this.layout = dingLayout;
	}

	@Override
	public void onClick(View v)
	{
		// 判断有无网络
		if (AppUtils.isNetworkAvailable(binder.detail.instance))
		{

			// 如果既没有踩 也没有顶过 才能点击顶按钮
			boolean dingSelected = holder.dingLayout.isSelected();
			boolean caiSelected = holder.caiLayout.isSelected();

			// A selected ding or cai layout means a vote was already cast, so the tap changes
			// nothing.
			if (dingSelected || caiSelected)
			{
				return;
			}

			DingUtil.playAnimation(binder.detail.instance, v, "1");

			binder.layoutHelper.sendVote("ding", binder.detail.detailHandler, item);
			binder.layoutHelper.saveVote(item, binder.detail.detailHandler, "ding");

			int count = 0;
			try
			{
				// Count text that does not parse leaves count at 0; "12" becomes "13".
				count = Integer.parseInt(countView.getText().toString());
			}
			catch (NumberFormatException e)
			{
			}

			countView.setText((count + 1) + "");
			countView.setSelected(true);
			layout.setSelected(true);
			item.setLove(item.getLove() + 1);
			item.setFlag("ding");

			// Runs only after a new ding has been counted.
			binder.detail.addDraftHeadPortrait();
		}
		else
		{
			binder.detail.toast = AppUtils.makeToast(binder.detail.instance,
					binder.detail.instance.getString(R.string.nonet), -1);
			binder.detail.toast.show();
		}
	}
}
