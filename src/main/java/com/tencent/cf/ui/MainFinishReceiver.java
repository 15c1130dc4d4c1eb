/*
 * Finishes MainActivity whenever it receives a broadcast and ignores the intent's contents; which
 * broadcasts arrive depends on how it is registered.
 */
package com.tencent.cf.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MainFinishReceiver extends BroadcastReceiver {
	final MainActivity activity;

	MainFinishReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
