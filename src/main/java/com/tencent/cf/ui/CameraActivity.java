/*
 * Camera screen where the user frames a photo behind a poster cover, either by grabbing the live
 * CameraView preview frame or by picking an album image. It then draws the image layout into a
 * JPEG in internal storage and opens BeautifyActivity. The cameraMode flag separates live preview
 * from still review, and onResume resets the review UI only while it is true. A progress overlay
 * covers resume and camera switching until onFirstFrame hides it, and also covers the compositing
 * task, id 0, which runs through fetchResult and then handleResult.
 */
package com.tencent.cf.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.cf.R;
import com.tencent.cf.task.ApiResult;
import com.tencent.cf.task.ProgressDialogTask;
import com.tencent.cf.task.RequestCallback;
import com.tencent.cf.view.CameraView;
import com.tencent.cf.view.FirstFrameListener;

import java.io.File;
import java.io.FileOutputStream;

public class CameraActivity extends Activity implements View.OnClickListener, RequestCallback, FirstFrameListener {

	/**
	 * Shared by all instances; onResume posts the delayed CameraShowRunnable through it.
	 */
	public static Handler uiHandler = new Handler();
	private ImageView cameraImage, albumImage, coverImage;
	private ViewGroup bottomLayout1, bottomLayout2, imageLayout, cameraLayout;
	CameraView cameraView;
	private ImageView changeCameraButton;
	private int posterId;
	/**
	 * True during live preview; cleared once a still is shown so onResume leaves the still and its
	 * OK/cancel bar in place.
	 */
	private boolean cameraMode = true;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_change_camera:
			// The overlay stays up until CameraView reports a frame through onFirstFrame.
			showProgress(null);
			cameraView.switchCamera();
			break;
		case R.id.iv_cancel:
			// Returns to live preview by hiding both stills and swapping the OK/cancel bar back
			// for the capture bar.
			cameraMode = true;
			cameraImage.setVisibility(View.INVISIBLE);
			albumImage.setVisibility(View.INVISIBLE);
			bottomLayout1.setVisibility(View.GONE);
			bottomLayout2.setVisibility(View.VISIBLE);
			changeCameraButton.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_ok://合成图片
			showProgress("图片合成");
			// Task id 0 is the id that fetchResult composes for and handleResult reacts to.
			ProgressDialogTask.create(this, this).start(0);
			break;

		case R.id.iv_album://相册选图
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, 1);
			break;
		case R.id.iv_take_pic://拍照
			cameraMode = false;
			// Takes the current preview frame from CameraView as a bitmap rather than shooting a
			// separate photo.
			Bitmap bmp = cameraView.yuvToBitmap();
			cameraImage.setImageBitmap(bmp);
			cameraImage.setVisibility(View.VISIBLE);
			bottomLayout1.setVisibility(View.VISIBLE);
			bottomLayout2.setVisibility(View.GONE);
			changeCameraButton.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful pick made with request code 1 is handled; a cancelled pick leaves the
		// screen unchanged.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK && null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();
			// onActivityResult runs before onResume, so clearing cameraMode here stops onResume
			// from hiding the picked image.
			cameraMode = false;
			albumImage.setImageBitmap(BitmapFactory.decodeFile(picturePath));
			albumImage.setVisibility(View.VISIBLE);
			bottomLayout1.setVisibility(View.VISIBLE);
			bottomLayout2.setVisibility(View.GONE);
			changeCameraButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);

		imageLayout = (ViewGroup) findViewById(R.id.layout_image);
		cameraLayout = (ViewGroup) findViewById(R.id.layout_camera);
		cameraView = (CameraView) findViewById(R.id.camera_view);
		cameraView.setFrameListener(this);
		cameraImage = (ImageView) findViewById(R.id.iv_image_camera);
		albumImage = (ImageView) findViewById(R.id.iv_image_album);
		coverImage = (ImageView) findViewById(R.id.iv_cover);
		bottomLayout1 = (ViewGroup) findViewById(R.id.layout_bottom_1);
		bottomLayout1.setVisibility(View.GONE);
		bottomLayout2 = (ViewGroup) findViewById(R.id.layout_bottom_2);
		bottomLayout2.setVisibility(View.VISIBLE);
		changeCameraButton = (ImageView) findViewById(R.id.iv_change_camera);
		changeCameraButton.setOnClickListener(this);

		findViewById(R.id.iv_album).setOnClickListener(this);
		findViewById(R.id.iv_take_pic).setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.iv_ok).setOnClickListener(this);
		findViewById(R.id.iv_cancel).setOnClickListener(this);

		// show poster
		posterId = getIntent().getIntExtra("poster_id", 0);
		// The poster id is a drawable resource id from the intent, defaulting to 0; it is shown as
		// the cover and forwarded to BeautifyActivity.
		coverImage.setImageResource(posterId);

		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		// Fits a 3:4 width:height box into the screen. For 1080x1920, 0.5625 is not above 0.75, so
		// height becomes 1080*300/225 = 1440.
		if (1.0f * width / height > 0.75f) {
			width = (int) (height * 0.75f);
		} else {
			height = (int) (width * (300f / 225f));
		}

		int frameWidth, frameHeight;
		// Fits a 190:288 frame inside that box (0.6597222 is about 190/288); continuing, 0.75 is
		// above it, so frameWidth = (int)(1440*0.6597222) = 949 and frameHeight = 1440.
		if (1.0f * width / height > 0.6597222f) {
			frameWidth = (int) (height * 0.6597222f);
			frameHeight = height;
		} else {
			frameHeight = (int) (width * (288f / 190f));
			frameWidth = width;
		}

		// Image and camera layouts get the same frame size, so a still and the live preview occupy
		// the same area.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageLayout.getLayoutParams();
		layoutParams.width = frameWidth;
		layoutParams.height = frameHeight;

		layoutParams = (RelativeLayout.LayoutParams) cameraLayout.getLayoutParams();
		layoutParams.width = frameWidth;
		layoutParams.height = frameHeight;

		layoutParams = (RelativeLayout.LayoutParams) cameraView.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		// The preview keeps the larger box and is centred with margins that can be negative; in
		// the example the side margins are (949-1080)/2 = -65 and the vertical ones 0.
		layoutParams.topMargin = (frameHeight - height) / 2;
		layoutParams.bottomMargin = layoutParams.topMargin;
		layoutParams.leftMargin = (frameWidth - width) / 2;
		layoutParams.rightMargin = layoutParams.leftMargin;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	private void showProgress(String text) {
		// Looks the overlay up on every call; a null text leaves the label empty, and a new
		// CameraTouchBlocker is attached each time.
		ViewGroup layout_progress = (ViewGroup) findViewById(R.id.layout_progress);
		TextView tv_progress_text = (TextView) layout_progress.findViewById(R.id.tv_progress_text);

		layout_progress.setVisibility(View.VISIBLE);
		layout_progress.setOnTouchListener(new CameraTouchBlocker(this));
		tv_progress_text.setText(text);
	}
	
	private boolean saveBitmap(Bitmap bitmap) {
		boolean success = true;
		try {
			// Always the same file, so each composite overwrites the previous one.
			File file = new File(CameraActivity.this.getFilesDir(), "pic_to_beautify.jpg");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (Exception e) {
			success = false;
		} finally {
			try {
				// Recycled whether or not the write succeeded, so callers must not use the bitmap
				// afterwards.
				bitmap.recycle();
			} catch (Exception e2) {
			}
		}
		return success;
	}

	private void hideProgress() {
		ViewGroup layout_progress = (ViewGroup) findViewById(R.id.layout_progress);
		layout_progress.setVisibility(View.GONE);
	}

	@Override
	public final void onFirstFrame() {
		hideProgress();
	}

	@Override
	public final ApiResult fetchResult(int taskId) {
		// -10 stays for unknown task ids and failed saves; only a saved composite sets 0.
		ApiResult result = new ApiResult(-10);
		switch (taskId) {
		case 0:
			float scaleX = 1, scaleY = 1;
			int compositeWidth = (int) (imageLayout.getWidth() * scaleX);
			int compositeHeight = (int) (imageLayout.getHeight() * scaleX);
			Bitmap bitmap = Bitmap.createBitmap(compositeWidth, compositeHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.save();
			// The view's matrix is copied before post-scaling so the view's own transform is left
			// untouched.
			Matrix matrix = imageLayout.getMatrix();
			if (matrix != null) {
				matrix = new Matrix(matrix);
				matrix.postScale(scaleX, scaleY);
				canvas.concat(matrix);
			}
			// Drawing the layout captures whatever it currently shows as a single bitmap.
			imageLayout.draw(canvas);
			canvas.restore();

			// save the image
			if (this.saveBitmap(bitmap)) {
				result.code = 0;
			}
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public final void handleResult(ApiResult result, int taskId) {
		hideProgress();

		switch (taskId) {
		case 0:
			// The composite is already on disk, so only the poster id is passed on before this
			// screen closes.
			if (result.isSuccess()) {
				Intent intent = new Intent(this, BeautifyActivity.class);
				intent.putExtra("poster_id", posterId);
				startActivity(intent);
				finish();
				cameraMode = true;
			} else {
				Toast.makeText(this, "图片合成失败", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The view stays hidden until the CameraShowRunnable posted in onResume runs 200 ms later.
		cameraView.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		// After a capture or album pick the still and its OK bar are kept instead of reset.
		if (cameraMode) {
			cameraImage.setVisibility(View.INVISIBLE);
			albumImage.setVisibility(View.INVISIBLE);
			bottomLayout1.setVisibility(View.GONE);
			bottomLayout2.setVisibility(View.VISIBLE);
			changeCameraButton.setVisibility(View.VISIBLE);
		}
		super.onResume();
		showProgress(null);
		uiHandler.postDelayed(new CameraShowRunnable(this), 200);
	}

}
