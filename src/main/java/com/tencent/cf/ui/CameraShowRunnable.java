/*
 * A Runnable that, when run, makes CameraActivity's cameraView visible and does nothing else.
 */
package com.tencent.cf.ui;

import android.view.View;

final class CameraShowRunnable implements Runnable {
	final CameraActivity activity;

	CameraShowRunnable(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.cameraView.setVisibility(View.VISIBLE);
	}
}
