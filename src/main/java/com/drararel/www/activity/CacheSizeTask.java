/*
 * Works out, in the background, the combined size of HomeGroup's shared cache directory and the
 * activity's own cache directory. It formats the total and writes it into MoreActivity's cache
 * size label when done.
 */
package com.drararel.www.activity;

import android.os.AsyncTask;

import com.drararel.www.util.AppUtils;

class CacheSizeTask extends AsyncTask<Void, Void, String> {
    final MoreActivity moreActivity;
    
    CacheSizeTask(MoreActivity moreactivity) {
        moreActivity = moreactivity;
    }

    @Override
    protected String doInBackground(Void... params)
    {
        try
        {
            return AppUtils.formatSize(AppUtils.getDirSize(HomeGroup.cacheDir) + AppUtils.getDirSize(moreActivity.context.getCacheDir()));
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        // Any exception while measuring gives null, and onPostExecute then leaves the label as it
        // was.
        return null;
    }

    @Override
    protected void onPostExecute(String s)
    {
        super.onPostExecute(s);
        if(s != null)
            moreActivity.cacheSizeText.setText("(\u5DF2\u4F7F\u7528" + s + ")");
    }
}
