/*
 * Loads one page, chosen by the "type" extra, into a WebView with JavaScript on and navigation
 * kept inside the view. Back walks the page history before it closes the screen.
 */
package com.garrenex.mrobot.ui.my;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.ui.BasicActivity;
import com.garrenex.mrobot.framework.ui.base.annotations.ViewInject;

/**
 * Shows a server page. Extra "type" 0 is the points page (the logged-in user's htmlUrl), 1 the
 * help page (IP_PORT + "/help.html").
 */
public class WebViewActivity extends BasicActivity {
	@ViewInject(R.id.webview)
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
	}

	@Override
	protected void init() {
		super.init();
		leftBtn.setBackgroundResource(R.drawable.back_bg);
		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open inside this view rather than in a browser.
		webView.setWebViewClient(new WebViewClient());
		String url;
		// A missing extra reads as 0, so the points page is the default; any other value opens
		// help.
		if (getIntent().getIntExtra("type", 0) == 0) {
			setTitleBar(true, R.string.power_jie_shao, false);
			// Read from the user info that AppDroid holds when the screen opens.
			url = AppDroid.getInstance().getUserInfo().getHtmlUrl();
		} else {
			setTitleBar(true, R.string.help, false);
			url = getString(R.string.IP_PORT) + "/help.html";
		}
		webView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		// Back first steps through pages visited inside the view and leaves the screen only from
		// the first one.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
