/*
 * Hides the detail page's progress view once load progress passes 90 percent. DetailWebViewClient
 * shows it again whenever a page starts, so it reappears on each navigation.
 */
package com.drararel.www.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class DetailWebChromeClient extends WebChromeClient {

    final DetailContentActivity activity;

    DetailWebChromeClient(DetailContentActivity detailCotentActivity) {
        super();
        this.activity = detailCotentActivity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress > 90) {
            activity.progressView.setVisibility(View.GONE);
        }
    }
}
