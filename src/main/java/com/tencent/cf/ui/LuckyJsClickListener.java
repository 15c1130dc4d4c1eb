/*
 * Confirms a pending JsResult when the alert dialog's button is clicked, which releases the page's
 * JavaScript alert call; the parent reference is only stored.
 */
package com.tencent.cf.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class LuckyJsClickListener implements DialogInterface.OnClickListener {
	private final JsResult result;
	final LuckyJsAlertClient parent;

	LuckyJsClickListener(LuckyJsAlertClient parent, JsResult result) {
		this.parent = parent;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface iface, int which) {
		result.confirm();
	}
}
