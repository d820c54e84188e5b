/*
 * Retries a ding on the detail screen by clearing the static CLICKABLE flag and calling ClickDing
 * with the stored target view.
 */
package com.drararel.www.activity;

import android.view.View;
import android.widget.TextView;

class DingRetryClickListener implements View.OnClickListener
{
	String type;
	View view;
	TextView countView;
	int position;
	View target;
	final CommendDetail detail;

	public DingRetryClickListener(CommendDetail detail, String type, View view, TextView countView, int position,
	                  View target)
	{
		this.detail = detail;
		this.type = type;
		this.view = view;
		this.countView = countView;
		this.position = position;
		this.target = target;
	}

	@Override
	public void onClick(View v)
	{
		CommendDetail.CLICKABLE = false;
		// The stored position is shifted down by one, so 5 is passed as 4.
		detail.ClickDing(position - 1, target);
	}

}
