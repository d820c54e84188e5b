/*
 * Opens the action menu for one list item through LocationUtils.showItemActions, giving it the
 * detail screen's context and its message handler along with the item.
 */
package com.drararel.www.activity;

import android.view.View;

import com.drararel.www.bean.ListItemObject;
import com.drararel.www.util.LocationUtils;

class ItemActionClickListener implements View.OnClickListener
{
	private final CommendAdapter binder;
	private final ListItemObject item;

	ItemActionClickListener(CommendAdapter adapter, ListItemObject item)
	{
		this.binder = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v)
	{

		LocationUtils.showItemActions(binder.detail.instance, item, binder.detail.detailHandler);
	}
}
