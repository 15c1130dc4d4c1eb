/*
 * Shows one bitmap in four image views of an inflated frame layout and snapshots that frame into a
 * bitmap of the frame's size. The constructor inflates the layout and looks up the frame and all
 * four views. setBitmap fills the views. render draws the frame as it is laid out, so it must run
 * after the frame has been measured. The rotation, QR code and reset calls leave the page
 * unchanged, and getRotation reports 0.
 */
package com.tencent.cf.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.cf.R;
import com.tencent.cf.model.QrcodeData;

public final class QuadImagePage implements PreviewPage {

	private ImageView imageView1;

	private ImageView imageView2;

	private ImageView imageView3;

	private ImageView imageView4;

	private ViewGroup frameLayout;

	/**
	 * When true, setBitmap shows a copy turned 90 degrees clockwise; when false, it shows the
	 * bitmap as given.
	 */
	private boolean rotate;

	public QuadImagePage(Context context, ViewGroup rootView, boolean rotate) {
		this.rotate = rotate;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.layout_2, rootView);

		frameLayout = (ViewGroup) rootView.findViewById(R.id.layout_frame);
		imageView1 = (ImageView) rootView.findViewById(R.id.iv_image_1);
		imageView2 = (ImageView) rootView.findViewById(R.id.iv_image_2);
		imageView3 = (ImageView) rootView.findViewById(R.id.iv_image_3);
		imageView4 = (ImageView) rootView.findViewById(R.id.iv_image_4);

	}

	@Override
	public final Bitmap render(boolean wantQrcode) {

		// Before layout these sizes are zero, and createBitmap rejects a zero width or height.
		int origWidth = frameLayout.getWidth();
		int origHeight = frameLayout.getHeight();

		float scaleRatio = 1.0f;
		Bitmap result = Bitmap.createBitmap(
				(int) (origWidth * scaleRatio),
				(int) (origHeight * scaleRatio), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);

		Matrix matrix;
		canvas.save();
		// The frame's own view transform is applied so the snapshot matches the screen; scaling by
		// 1 keeps the frame's pixel size.
		matrix = frameLayout.getMatrix();
		if (matrix != null) {
			Matrix imageDrawMatrix = new Matrix(matrix);
			imageDrawMatrix.postScale(scaleRatio, scaleRatio);
			canvas.concat(imageDrawMatrix);
		}
		frameLayout.draw(canvas);
		canvas.restore();

		return result;
	}

	@Override
	public final void rotateClockwise() {

	}

	@Override
	public final void setRotation(int rotation) {

	}

	@Override
	public final void setBitmap(Bitmap bitmap) {
		// A null bitmap always takes this branch and clears all four views, since turning it would
		// need its size.
		if (bitmap == null || !rotate) {
			imageView1.setImageBitmap(bitmap);
			imageView2.setImageBitmap(bitmap);
			imageView3.setImageBitmap(bitmap);
			imageView4.setImageBitmap(bitmap);
		} else {
			Matrix rotateMatrix = new Matrix();
			rotateMatrix.setRotate(90);
			// Turning with a matrix swaps the dimensions, so 400x300 becomes 300x400; the one copy
			// is shared by all four views.
			Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), rotateMatrix, true);
			imageView1.setImageBitmap(rotateBitmap);
			imageView2.setImageBitmap(rotateBitmap);
			imageView3.setImageBitmap(rotateBitmap);
			imageView4.setImageBitmap(rotateBitmap);
		}
	}

	@Override
	public final void setQrcode(QrcodeData qrcodeData) {

	}

	@Override
	public final void reset() {

	}

	@Override
	public final int getRotation() {
		return 0;
	}

}
