/*
 * Runs the bind request off the main thread and reports the outcome on it. doInBackground passes
 * the token and openid to NetHelper.bindQQ. onPostExecute then closes the shared progress dialog
 * and either sends QQ_BIND to the caller's handler or shows a failure toast.
 */
package com.drararel.www.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

import com.drararel.www.net.NetHelper;
import com.drararel.www.util.AppUtils;
import com.neihanjingxuan.www.R;

/**
 * Binds the QQ account that a QQ sign-in page gave; success reaches the handler as QQ_BIND.
 */
class BindQQTask extends AsyncTask<Void, Void, Boolean> {
    final Activity activity;
    final String accessToken;
    final String openid;
    final String expiresTime;
    final Handler handler;

    BindQQTask(Activity activity, String accessToken, String openid, String expiresTime, Handler handler) {
        this.activity = activity;
        this.accessToken = accessToken;
        this.openid = openid;
        this.expiresTime = expiresTime;
        this.handler = handler;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return new NetHelper(activity).bindQQ(accessToken, openid);
    }

    @Override
    protected void onPostExecute(Boolean bound) {
        // The dialog is hidden on both outcomes, before the handler message or the toast.
        AppUtils.hideProgressDialog();
        if (bound) {
            handler.sendEmptyMessage(Constant.QQ_BIND);
        } else {
            AppUtils.makeToast(activity, activity.getString(R.string.bind_failed), -1).show();
        }
    }
}
