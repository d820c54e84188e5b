/*
 * Background task that pushes every locally cached post id to the server and marks each accepted
 * id as synced, then reports the count on the main thread. doInBackground walks CacheManager's ids
 * through NetHelper.syncCollect. onPostExecute hides the shared progress dialog and, unless quiet
 * is set, shows a toast with the number sent.
 */
package com.drararel.www.activity;

import android.app.Activity;
import android.os.AsyncTask;

import com.drararel.www.data.CacheManager;
import com.drararel.www.data.ItemCache;
import com.drararel.www.net.NetHelper;
import com.drararel.www.util.AppUtils;
import com.neihanjingxuan.www.R;

/**
 * Sends the posts collected on this device to the signed-in account, then says how many went.
 */
class SyncTask extends AsyncTask<Void, Void, Integer> {
    final Activity activity;
    final ItemCache itemStore;
    final CacheManager cacheManager;
    final NetHelper netHelper;
    final boolean quiet;

    SyncTask(Activity activity, ItemCache itemStore, CacheManager cacheManager, NetHelper netHelper, boolean quiet) {
        this.activity = activity;
        this.itemStore = itemStore;
        this.cacheManager = cacheManager;
        this.netHelper = netHelper;
        this.quiet = quiet;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        int sent = 0;
        for (String id : cacheManager.getCachedIds()) {
            // An id the server does not accept stays unmarked, so a later run tries it again. The
            // count covers only successes: 3 accepted out of 5 shows 3.
            if (netHelper.syncCollect(id)) {
                cacheManager.markSynced(id);
                sent++;
            }
        }
        return sent;
    }

    @Override
    protected void onPostExecute(Integer sent) {
        // The dialog is hidden even in quiet mode, so a caller that showed it always gets it
        // closed.
        AppUtils.hideProgressDialog();
        if (!quiet) {
            AppUtils.makeToast(activity, activity.getString(R.string.synced, sent), -1).show();
        }
    }
}
