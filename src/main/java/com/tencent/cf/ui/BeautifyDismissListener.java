/*
 * Runs when the text dialog closes: it clears the choose layout, resets pendingViewId and
 * refreshes the selection, then recomposes the bitmap only if the entered nickname changed.
 */
package com.tencent.cf.ui;

import android.content.DialogInterface;
import android.text.TextUtils;

final class BeautifyDismissListener implements DialogInterface.OnDismissListener {
	final BeautifyActivity activity;

	BeautifyDismissListener(BeautifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		activity.chooseLayout.removeAllViews();
		activity.pendingViewId = 0;
		activity.updateSelection();

		// 如果名称已经改变，则刷新UI
		String text = activity.textDialog.getInputText();

		// TextUtils.equals treats two nulls as equal, so null input against a null nickname skips
		// the recompose.
		if (!TextUtils.equals(text, activity.nickname)) {
			activity.nickname = text;
			activity.composeBitmap();
		}
	}
}
