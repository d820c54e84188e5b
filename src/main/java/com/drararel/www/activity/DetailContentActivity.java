/*
 * Hosts a JavaScript-enabled WebView whose clients come from helper classes that each receive this
 * activity. DetailUrlHandler is built last, and TitleLoadThread is posted to it. One click
 * listener serves the close button and the ad bar's back and forward buttons; those two buttons
 * exist only after initAdBar has run.
 */
package com.drararel.www.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.neihanjingxuan.www.R;

/**
 * The in-app web page. The intent gives "url" and "pageType" (weibo with "name", help, system,
 * yingyongbao, apply, htmlUrl, or html5_ad with "title", which adds back and forward buttons).
 */
public class DetailContentActivity extends Activity implements View.OnClickListener {

	Activity context;
	Intent intent;
	String url;
	String pageType;
	TextView titleView;
	Button leftButton;
	WebView webView;
	View progressView;
	Button goBackButton;
	Button goForwardButton;
	boolean isAdPage;
	DetailUrlHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		intent = getIntent();
		// String.valueOf makes pageType non-null; a missing extra becomes the four-letter text
		// "null".
		pageType = String.valueOf(intent.getStringExtra("pageType"));
		setContentView(R.layout.detail_content);
		titleView = (TextView) findViewById(R.id.detail_title);
		leftButton = (Button) findViewById(R.id.detail_left_btn);
		leftButton.setOnClickListener(this);
		progressView = findViewById(R.id.detail_progress);
		webView = (WebView) findViewById(R.id.detail_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new DetailWebViewClient(this));
		webView.setWebChromeClient(new DetailWebChromeClient(this));
		handler = new DetailUrlHandler(this);
		// It sets views, so it runs on the main thread, after the page is set up.
		handler.post(new TitleLoadThread(this));
	}

	/** The back and forward bar of an ad page. */
	void initAdBar() {
		findViewById(R.id.detail_ad_bar).setVisibility(View.VISIBLE);
		goBackButton = (Button) findViewById(R.id.detail_go_back);
		goForwardButton = (Button) findViewById(R.id.detail_go_forward);
		goBackButton.setOnClickListener(this);
		goForwardButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Until initAdBar runs, the two ad-bar buttons are null. A clicked view is never null, so
		// those branches simply do not match.
		if (v == leftButton) {
			finish();
		} else if (v == goBackButton) {
			// These calls step through the WebView's own page history.
			webView.goBack();
		} else if (v == goForwardButton) {
			webView.goForward();
		}
	}
}
