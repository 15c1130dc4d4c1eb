/*
 * Replaces the WebView's JavaScript alert with a native AlertDialog in LuckyActivity that shows
 * the alert message. The OK button confirms the JsResult through LuckyJsClickListener.
 */
package com.tencent.cf.ui;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class LuckyJsAlertClient extends WebChromeClient {
	final LuckyActivity activity;

	LuckyJsAlertClient(LuckyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok, new LuckyJsClickListener(this, result));
		// Since the dialog cannot be cancelled, OK is the only way out, so the JsResult is always
		// confirmed.
		builder.setCancelable(false);
		builder.create();
		builder.show();
		// Returning true tells the WebView that the alert is handled here.
		return true;
	}
}
