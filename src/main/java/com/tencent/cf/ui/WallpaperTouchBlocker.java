/*
 * Consumes every touch on the view it is attached to by returning true, so controls below the
 * progress overlay receive none.
 */
package com.tencent.cf.ui;

import android.view.MotionEvent;
import android.view.View;

final class WallpaperTouchBlocker implements View.OnTouchListener {
	final WallpaperSetActivity activity;

	WallpaperTouchBlocker(WallpaperSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
