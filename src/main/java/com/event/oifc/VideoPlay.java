package com.event.oifc;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Plays a resource's video by opening its embed page (extra "VideoUrl") in a WebView.
 */
public class VideoPlay extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("VideoUrl"));
	}
}
