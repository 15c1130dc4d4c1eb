/*
 * Shows one bitmap in both image views of an inflated frame layout, then snapshots that frame into
 * a new bitmap of the same size. The constructor inflates the layout and looks up the views.
 * setBitmap fills both views. render draws the frame as laid out, so it needs the frame measured
 * first. The rotation, QR code and reset calls change nothing, and getRotation reports 0.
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

public final class DualImagePage implements PreviewPage {

	private ImageView imageView1;

	private ImageView imageView2;

	private ViewGroup frameLayout;

	/**
	 * When false, setBitmap shows a copy turned 90 degrees clockwise; when true, it shows the
	 * bitmap as given.
	 */
	private boolean rotate;

	public DualImagePage(Context context, ViewGroup rootView, boolean rotate) {
		this.rotate = rotate;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.layout_1, rootView);

		frameLayout = (ViewGroup) rootView.findViewById(R.id.layout_frame);
		imageView1 = (ImageView) rootView.findViewById(R.id.iv_image_1);
		imageView2 = (ImageView) rootView.findViewById(R.id.iv_image_2);
	}

	@Override
	public final Bitmap render(boolean wantQrcode) {

		// A frame not yet laid out has zero size, and createBitmap rejects a zero width or height.
		int origWidth = frameLayout.getWidth();
		int origHeight = frameLayout.getHeight();

		float scaleRatio = 1.0f;
		Bitmap result = Bitmap.createBitmap(
				(int) (origWidth * scaleRatio),
				(int) (origHeight * scaleRatio), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);

		Matrix matrix;
		canvas.save();
		// Applying the frame's own view transform makes the snapshot match how the frame is drawn;
		// a scaleRatio of 1 leaves the size unchanged.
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
		// A null bitmap takes this branch and clears both views, because the turning branch reads
		// the bitmap's size.
		if (bitmap == null || rotate) {
			imageView1.setImageBitmap(bitmap);
			imageView2.setImageBitmap(bitmap);
		} else {
			Matrix rotateMatrix = new Matrix();
			rotateMatrix.setRotate(90);
			// The matrix form of createBitmap turns the whole bitmap, so a 400x300 source comes
			// out 300x400; both views share that one copy.
			Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), rotateMatrix, true);
			imageView1.setImageBitmap(rotateBitmap);
			imageView2.setImageBitmap(rotateBitmap);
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
