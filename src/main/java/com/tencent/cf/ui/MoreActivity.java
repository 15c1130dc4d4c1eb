/*
 * Screen with a back button and an exit entry: back only finishes this activity, while exit sends
 * the exit broadcast before finishing, which MainTabsTest shows also finishes MainActivity.
 */
package com.tencent.cf.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.cf.R;

public class MoreActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.tv_exit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_exit:
			// MainActivity finishes on this broadcast, which leaves the app
			sendBroadcast(new Intent("per.scu.cf.ui.ACTION_EXIT_APP"));
			finish();
			break;
		case R.id.iv_back:
			finish();
			break;
		// Clicks from any other view are ignored.
		default:
			break;
		}
	}
}
