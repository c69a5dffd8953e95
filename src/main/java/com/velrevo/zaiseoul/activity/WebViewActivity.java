package com.velrevo.zaiseoul.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.velrevo.zaiseoul.R;

/**
 * Shows the article page given by the "newsURL" extra.
 */
public class WebViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base);
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The article layout is attached inside the base layout's frame_content; the webview below
		// exists only after this.
		li.inflate(R.layout.activity_webview, (FrameLayout) findViewById(R.id.frame_content), true);

		initButton();

		WebView webView = (WebView) findViewById(R.id.webview);
		// Links inside the article open in this view rather than in a browser.
		webView.setWebViewClient(new WebViewClient());
		// The URL is loaded exactly as the caller sent it in the extra.
		webView.loadUrl(getIntent().getStringExtra("newsURL"));
	}
}
