/*
 * Handles messages posted during the account authorization flow and acts on the AccountActivity it
 * holds, running on the looper of the thread that created it. A message with what 1 carries a
 * redirect URL, which goes back to the caller in the result intent before the activity finishes.
 * Other codes reload the authorize page, start authorization, or show a failure toast and then end
 * the screen.
 */
package com.drararel.www.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.drararel.www.util.AppUtils;
import com.neihanjingxuan.www.R;

import java.util.Timer;

class AccountHandler extends Handler {

    final AccountActivity activity;

    AccountHandler(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a String here, or the cast fails. The first oauth type sets result code
        // 710 and the second sets 711. Any other type finishes without setting a result.
        if (msg.what == 1) {
            String reurl = (String) msg.obj;
            if ("sina".equals(activity.oauthType)) {
                Intent intent = new Intent();
                intent.setData(Uri.parse(reurl));
                activity.instance.setResult(710, intent);
            } else if ("tenct".equals(activity.oauthType)) {
                Intent intent = new Intent();
                intent.setData(Uri.parse(reurl));
                activity.instance.setResult(711, intent);
            }
            activity.instance.finish();
        } else if (msg.what == 2) {
            activity.loadAuthorizePage();
        } else if (msg.what == 3) {
            activity.toast = AppUtils.makeToast(activity.instance,
                    activity.instance.getString(R.string.tenct_oauth_failed),
                    -1);
            activity.toast.show();
            // The toast stays up while OauthFailedTask waits 2000 ms on the Timer's own background
            // thread. The task receives this handler.
            new Timer().schedule(new OauthFailedTask(this), 2000);
        } else if (msg.what == 4) {
            activity.toast = AppUtils.makeToast(activity.instance,
                    activity.instance.getString(R.string.tenct_oauth_failed),
                    -1);
            activity.toast.show();
            new Timer().schedule(new OauthErrorTask(this), 2000);
        } else if (msg.what == 5) {
        } else if (msg.what == 6) {
            activity.startAuthorize();
        }else if (msg.what == 7) {
        	activity.toast = AppUtils.makeToast(activity.instance,
        			activity.instance.getString(R.string.weibo_oauth_failed),
                    -1);
            activity.toast.show();
        	// Unlike codes 3 and 4, the activity finishes right after the toast, with no delayed
        	// task.
        	activity.instance.finish();
        }
    }
}
