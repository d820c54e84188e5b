/*
 * Web view callbacks for DetailContentActivity. A page start shows the progress view. A finished
 * page on an ad page updates the back and forward buttons from the WebView history. Every link is
 * loaded in the same WebView rather than handed elsewhere.
 */
package com.drararel.www.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class DetailWebViewClient extends WebViewClient {

    final DetailContentActivity activity;

    DetailWebViewClient(DetailContentActivity detailCotentActivity) {
        super();
        this.activity = detailCotentActivity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The buttons are touched only for ad pages, which TitleLoadThread sets up; other page
        // types leave them alone.
        if (activity.isAdPage) {
            if (activity.webView.canGoBack())
                activity.goBackButton.setEnabled(true);
            else
                activity.goBackButton.setEnabled(false);

            if (activity.webView.canGoForward())
                activity.goForwardButton.setEnabled(true);
            else
                activity.goForwardButton.setEnabled(false);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.progressView.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.webView.loadUrl(url);
        return true;
    }
}
