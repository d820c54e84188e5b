/*
 * Loads the activity's url into its WebView when message 1 arrives; TitleLoadThread posts that
 * message after setting url, and other codes are ignored.
 */
package com.drararel.www.activity;

import android.os.Handler;
import android.os.Message;

class DetailUrlHandler extends Handler {

    final DetailContentActivity activity;

    DetailUrlHandler(DetailContentActivity detailCotentActivity) {
        super();
        this.activity = detailCotentActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            activity.webView.loadUrl(activity.url);

        }
    }
}
