/*
 * Asks the detail screen to delete and blacklist with "1"; DeleteOnlyListener calls the same
 * method with "0".
 */
package com.drararel.www.activity;

import android.view.View;

class DeleteBlackListListener implements android.view.View.OnClickListener
{
	final CommendDetail detail;

	DeleteBlackListListener(CommendDetail detail)
	{
		this.detail = detail;
	}

	@Override
	public void onClick(View v)
	{
		detail.requestDeleteAndBlackList("1");
	}
}
