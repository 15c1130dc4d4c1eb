/*
 * Shows one bitmap in four image views of an inflated frame layout and snapshots the frame, as
 * laid out, into a bitmap of its size. When rotate is set, setBitmap first draws the bitmap turned
 * 90 degrees clockwise onto a gray canvas, and all four views share that copy. The rotation, QR
 * code and reset calls change nothing, and getRotation reports 0.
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

public final class RotatableQuadPage implements PreviewPage {

	private ImageView imageView1;

	private ImageView imageView2;

	private ImageView imageView3;

	private ImageView imageView4;

	private ViewGroup frameLayout;

	private boolean rotate;

	public RotatableQuadPage(Context context, ViewGroup rootView, boolean rotate) {
		this.rotate = rotate;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.layout_6, rootView);

		frameLayout = (ViewGroup) rootView.findViewById(R.id.layout_frame);
		imageView1 = (ImageView) rootView.findViewById(R.id.iv_image_1);
		imageView2 = (ImageView) rootView.findViewById(R.id.iv_image_2);
		imageView3 = (ImageView) rootView.findViewById(R.id.iv_image_3);
		imageView4 = (ImageView) rootView.findViewById(R.id.iv_image_4);

	}

	@Override
	public final Bitmap render(boolean wantQrcode) {

		// A frame not yet laid out has zero size, and createBitmap rejects that.
		int origWidth = frameLayout.getWidth();
		int origHeight = frameLayout.getHeight();

		float scaleRatio = 1.0f;
		Bitmap result = Bitmap.createBitmap(
				(int) (origWidth * scaleRatio),
				(int) (origHeight * scaleRatio), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);

		Matrix matrix;
		canvas.save();
		// The frame's view transform is applied so the snapshot matches the screen; a scaleRatio
		// of 1 keeps its size.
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
		// With rotate set the bitmap must be non-null, because its size is read; otherwise null
		// simply clears all four views.
		if (rotate) {
			// draw the bitmap rotated by 90 degrees onto a canvas with swapped dimensions
			int w = bitmap.getWidth(), h = bitmap.getHeight();
			// Drawing maps source point (x, y) to (h - y, x): the translate moves it to (x, y -
			// h), then the turn about the origin. For a 400x300 source, the top-left lands at
			// (300, 0) of a 300x400 result.
			int newW = h, newH = w;
			Bitmap result = Bitmap.createBitmap(newW, newH, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			// Gray shows only through transparent source pixels, since the turned bitmap covers
			// the whole result.
			canvas.drawColor(Color.GRAY);
			canvas.rotate(90, 0, 0);
			canvas.translate(0, -h);
			canvas.drawBitmap(bitmap, 0, 0, null);

			imageView1.setImageBitmap(result);
			imageView2.setImageBitmap(result);
			imageView3.setImageBitmap(result);
			imageView4.setImageBitmap(result);
		} else {
			imageView1.setImageBitmap(bitmap);
			imageView2.setImageBitmap(bitmap);
			imageView3.setImageBitmap(bitmap);
			imageView4.setImageBitmap(bitmap);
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
