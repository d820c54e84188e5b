/*
 * Asks the detail screen to delete only, passing "0" to the method that DeleteBlackListListener
 * calls with "1".
 */
package com.drararel.www.activity;

import android.view.View;

class DeleteOnlyListener implements android.view.View.OnClickListener
{
	final CommendDetail detail;

	DeleteOnlyListener(CommendDetail detail)
	{
		this.detail = detail;
	}

	@Override
	public void onClick(View v)
	{
		detail.requestDeleteAndBlackList("0");
	}
}
