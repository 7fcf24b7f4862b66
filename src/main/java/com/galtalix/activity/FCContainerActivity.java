/*
 * Full-screen WebView that loads the page named by the "url" intent extra, locked to portrait or
 * landscape by the "orientation" extra.
 */
package com.galtalix.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;

import com.galtalix.GaltaLix;

public class FCContainerActivity extends FCActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra reads as 0, and any value other than the portrait constant gives
		// landscape.
		setRequestedOrientation(getIntent().getIntExtra("orientation", 0) == GaltaLix.FC_SCREEN_ORIENTATION_PORTRAIT
				? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// Created before setContentView because that call triggers initData, which uses the view.
		webView = new WebView(this);
		setContentView(webView);
	}

	@Override
	public void initView() {
	}

	@Override
	public void initEvent() {
	}

	@Override
	public void initData() {
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
