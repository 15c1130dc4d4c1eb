/*
 * Reacts to a share-result broadcast by reading err_code. A code of 0 shows a success toast and
 * starts a ProgressDialogTask on the activity. A code of -2 shows a cancel toast, and any other
 * code shows a failure toast; both of these hide the progress.
 */
package com.tencent.cf.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tencent.cf.R;
import com.tencent.cf.task.ProgressDialogTask;

final class ShareResultReceiver extends BroadcastReceiver {
	final ShareActivity activity;

	ShareResultReceiver(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// A missing err_code defaults to 0 and is handled as a success.
		int err = intent.getIntExtra("err_code", 0);

		switch (err) {
		case 0:
			Toast.makeText(activity, R.string.share_result_success, Toast.LENGTH_SHORT).show();
			ProgressDialogTask.create(activity, activity).start();
			break;
		case -2:
			Toast.makeText(activity, R.string.share_result_cancel, Toast.LENGTH_SHORT).show();
			activity.hideProgress();
			break;
		default:
			Toast.makeText(activity, R.string.share_result_fail, Toast.LENGTH_SHORT).show();
			activity.hideProgress();
			break;
		}
	}
}
