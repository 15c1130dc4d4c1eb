/*
 * Intro screen shown before the camera: it displays a fixed guide image with its border selected,
 * and hands the poster id it received to CameraActivity when the user chooses to take a picture.
 */
package com.tencent.cf.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tencent.cf.R;

public class LeadActivity extends Activity implements View.OnClickListener {

	private int posterId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lead);

		findViewById(R.id.tv_back).setOnClickListener(this);
		findViewById(R.id.tv_take_picture).setOnClickListener(this);

		// get poster id
		ImageView imageView = (ImageView) findViewById(R.id.iv_image);
		// Kept only for forwarding; the image shown is always ic_lead, whatever the poster.
		posterId = getIntent().getIntExtra("poster_id", 0);
		imageView.setImageResource(R.drawable.ic_lead);

		// enable selected
		ImageView iv_border = (ImageView) findViewById(R.id.iv_border);
		iv_border.setSelected(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_take_picture:
			Intent intent = new Intent(this, CameraActivity.class);
			intent.putExtra("poster_id", posterId);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
