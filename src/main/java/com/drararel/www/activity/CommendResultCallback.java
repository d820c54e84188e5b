/*
 * Shows the outcome of a comment operation as a toast. On success the body is parsed and
 * result_desc is shown when present; an HTTP failure always shows operate_fail. Exceptions during
 * parsing or display are caught and printed.
 */
package com.drararel.www.activity;

import android.text.TextUtils;

import com.drararel.www.util.AppUtils;
import com.drararel.www.util.JsonUtil;
import com.neihanjingxuan.www.R;

import net.tsz.afinal.http.AjaxCallBack;

import java.util.HashMap;

class CommendResultCallback extends AjaxCallBack<String> {

	final CommendDetail detail;

	CommendResultCallback(CommendDetail commendDetail) {
		detail = commendDetail;
	}

	@Override
	public void onSuccess(String t) {
		try {
			HashMap<String, String> resultMap = JsonUtil.parseResult(t);
			// A null map, such as from an unparseable body, and a missing or empty result_desc
			// both fall back to operate_fail.
			if (resultMap != null) {
				String resultDesc = resultMap.get("result_desc");
				if (!TextUtils.isEmpty(resultDesc)) {
					detail.toast = AppUtils.makeToast(detail.instance,
							resultDesc, -1);
				} else {
					detail.toast = AppUtils.makeToast(detail.instance,
							detail.getString(R.string.operate_fail),
							-1);
				}
			} else {
				detail.toast = AppUtils.makeToast(detail.instance,
						detail.getString(R.string.operate_fail),
						-1);
			}
			if (detail.toast != null) {
				detail.toast.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		detail.toast = AppUtils.makeToast(detail.instance,
				detail.getString(R.string.operate_fail),
				-1);
		detail.toast.show();
	}

}
