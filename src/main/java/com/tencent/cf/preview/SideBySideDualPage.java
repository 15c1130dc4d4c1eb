/*
 * Shows one bitmap in two image views of an inflated frame layout and snapshots the frame, as laid
 * out, into a bitmap of its size. When rotate is false, setBitmap first draws the bitmap turned 90
 * degrees clockwise onto a gray canvas, and both views share that copy. The rotation, QR code and
 * reset calls change nothing, and getRotation reports 0.
 */
package com.tencent.cf.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.cf.R;
import com.tencent.cf.model.QrcodeData;

public final class SideBySideDualPage implements PreviewPage {

	private ImageView imageView1;

	private ImageView imageView2;

	private ViewGroup frameLayout;

	/**
	 * False selects the turned copy in setBitmap; true shows the bitmap as given.
	 */
	private boolean rotate;

	public SideBySideDualPage(Context context, ViewGroup rootView,
			boolean rotate) {
		this.rotate = rotate;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.layout_4, rootView);

		frameLayout = (ViewGroup) rootView.findViewById(R.id.layout_frame);
		imageView1 = (ImageView) rootView.findViewById(R.id.iv_image_1);
		imageView2 = (ImageView) rootView.findViewById(R.id.iv_image_2);
	}

	@Override
	public final Bitmap render(boolean wantQrcode) {

		// Before layout these are zero, and createBitmap rejects a zero size.
		int origWidth = frameLayout.getWidth();
		int origHeight = frameLayout.getHeight();

		float scaleRatio = 1.0f;
		Bitmap result = Bitmap.createBitmap(
				(int) (origWidth * scaleRatio),
				(int) (origHeight * scaleRatio), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);

		Matrix matrix;
		canvas.save();
		// Applying the frame's view transform keeps the snapshot matching the screen; scaling by 1
		// keeps its size.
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
		// This branch reads the bitmap's size, so with rotate false the bitmap must be non-null;
		// with rotate true a null clears both views.
		if (!rotate) {
			// draw the bitmap rotated by 90 degrees onto a canvas with swapped dimensions
			int w = bitmap.getWidth(), h = bitmap.getHeight();
			// The turn maps source (x, y) to (h - y, x), so a 400x300 source fills a 300x400
			// result with its top-left at (300, 0).
			int newW = h, newH = w;
			Bitmap result = Bitmap.createBitmap(newW, newH, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			// Gray shows only where the source has transparent pixels.
			canvas.drawColor(Color.GRAY);
			canvas.rotate(90, 0, 0);
			canvas.translate(0, -h);
			canvas.drawBitmap(bitmap, 0, 0, null);

			imageView1.setImageBitmap(result);
			imageView2.setImageBitmap(result);
		} else {
			imageView1.setImageBitmap(bitmap);
			imageView2.setImageBitmap(bitmap);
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
