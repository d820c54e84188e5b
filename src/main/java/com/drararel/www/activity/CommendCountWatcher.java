/*
 * Keeps the comment counter on the detail screen current after each edit: it shows maxNum minus
 * the trimmed length of commendEdit's text, red when negative and black otherwise, and maxNum in
 * white when the box is empty.
 */
package com.drararel.www.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class CommendCountWatcher implements TextWatcher {

	final CommendDetail detail;

	CommendCountWatcher(CommendDetail commendDetail) {
		detail = commendDetail;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (!TextUtils.isEmpty(detail.commendEdit.getText())) {
			int wordNum = detail.commendEdit.getText().toString()
					.trim().length();// 获取已经输入的字
			// Example: with maxNum 140 and 150 typed characters, the counter shows -10 in red.
			int number = detail.maxNum - wordNum;
			if (number < 0) {
				detail.countTips.setTextColor(Color.RED
						);
			} else {
				detail.countTips.setTextColor(Color.BLACK
						);
			}
			detail.countTips.setText("" + number);
		} else {
			detail.countTips
					.setTextColor(Color.WHITE);
			detail.countTips.setText("" + detail.maxNum);
		}

	}

}
