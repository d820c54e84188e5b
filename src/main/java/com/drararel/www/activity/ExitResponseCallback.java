/*
 * Handles the HTTP response of an exit request made from MoreActivity. It shows the activity's
 * progress dialog when the request starts and closes it when an answer or failure arrives. It then
 * either finishes the exit or shows a failure toast. The body is read as JSON, and only a "result"
 * field equal to "0" counts as success; the account's login state decides which finish method
 * runs.
 */
package com.drararel.www.activity;

import android.text.TextUtils;

import com.drararel.www.util.AppUtils;
import com.drararel.www.util.DebugLog;
import com.neihanjingxuan.www.R;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ExitResponseCallback extends AjaxCallBack<String> {
    final MoreActivity activity;

    ExitResponseCallback(MoreActivity moreactivity) {
        activity = moreactivity;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The finishing check keeps the dialog from being shown on an activity that is already
        // closing.
        if(!activity.context.isFinishing() && activity.progressDialog != null)
            activity.progressDialog.show();
    }

    @Override
    public void onSuccess(String s)
    {
        if(!activity.context.isFinishing() && activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.cancel();
        DebugLog.debug("tester", s);
        if(!TextUtils.isEmpty(s))
        {
            // A body without "result" leaves this empty, so it falls through the "0" test like any
            // other value: no exit and no toast.
            String result = "";
            try
            {
                JSONObject jsonobject = new JSONObject(s);
                if(jsonobject.has("result"))
                    result = jsonobject.getString("result");
                if("0".equals(result))
                {
                    if(activity.account.isLoggedIn())
                        activity.finishLoggedInExit();
                    else
                        activity.finishExit();
                }
            }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
                // Only a body that is not valid JSON reaches this toast; a valid body with a
                // result other than "0" ends silently.
                activity.toast = AppUtils.makeToast(activity.context, activity.getString(R.string.exit_failure), -1);
                activity.toast.show();
            }
        } else
        {
            activity.toast = AppUtils.makeToast(activity.context, activity.getString(R.string.exit_failure), -1);
            activity.toast.show();
        }
    }

    @Override
    public void onFailure(Throwable throwable, int errorNo, String msg)
    {
        if(activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.cancel();
        activity.toast = AppUtils.makeToast(activity.context, activity.getString(R.string.exit_failure), -1);
        activity.toast.show();
    }
}
