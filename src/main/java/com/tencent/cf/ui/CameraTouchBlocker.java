/*
 * Consumes every touch on the view it is attached to by returning true, so those touches go no
 * further.
 */
package com.tencent.cf.ui;

import android.view.MotionEvent;
import android.view.View;

final class CameraTouchBlocker implements View.OnTouchListener {
	final CameraActivity activity;

	CameraTouchBlocker(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
