/*
 * Web screen that loads a promotion page with the device MAC address appended as a query
 * parameter, using JavaScript and LuckyJsAlertClient as its chrome client. Back, from the system
 * key or the iv_back button, steps through web history except on the start page, and otherwise
 * opens MainActivity and closes this screen.
 */
package com.tencent.cf.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.tencent.cf.R;
import com.tencent.cf.ui.util.DeviceUtils;

public class LuckyActivity extends Activity implements View.OnClickListener {

	private WebView webView;

	@Override
	public void onBackPressed() {
		// The URL is null until the first page starts loading; there is no page history then.
		if (webView.getUrl() != null && !webView.getUrl().startsWith("http://promo.example/act/a20130730photo/index.htm?sIMEI=") && webView.canGoBack()) {
			webView.goBack();
		} else {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lucky);
		findViewById(R.id.iv_back).setOnClickListener(this);

		this.webView = (WebView) findViewById(R.id.web_view);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("GBK");

		// A plain WebViewClient keeps link navigation inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new LuckyJsAlertClient(this));
		webView.loadUrl("http://promo.example/act/a20130730photo/index.htm?sIMEI=" + DeviceUtils.getMacAddress(this));
		
		// The page load is attempted even offline; this check only shows a toast.
		if (!DeviceUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "请检查网络连接", Toast.LENGTH_SHORT).show();
		}
	}
}
