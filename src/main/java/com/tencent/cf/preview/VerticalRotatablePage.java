/*
 * Shows a source bitmap in one image view that can be turned in 90-degree steps, with an optional
 * QR code view, and renders both onto white at the image view's own size. The source and current
 * angle are kept, so each turn is recomputed from the source and not from an earlier result.
 * setRotation only stores an angle for the next setBitmap, while rotateClockwise and reset redraw
 * at once.
 */
package com.tencent.cf.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.cf.R;
import com.tencent.cf.model.QrcodeData;
import com.tencent.cf.ui.util.QrCodeUtils;

public final class VerticalRotatablePage implements PreviewPage {

	private ImageView imageView;

	/**
	 * Reused for every turn and reset before each use, so no earlier angle carries over.
	 */
	private final Matrix rotateMatrix = new Matrix();

	private Bitmap sourceBitmap;

	private ImageView qrcodeView;

	/**
	 * Degrees clockwise; rotateClockwise keeps it in 0..270, but setRotation can leave a negative
	 * remainder such as -90.
	 */
	private int rotation = 0;

	/**
	 * One listener gets clicks from the rotate, restore and reset controls and from the QR view,
	 * which stays hidden until setQrcode yields a bitmap.
	 */
	public VerticalRotatablePage(Context context, ViewGroup rootView,
			View.OnClickListener clickListener) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.layout_0_v, rootView);

		rootView.findViewById(R.id.iv_rotate).setOnClickListener(clickListener);
		rootView.findViewById(R.id.iv_restore).setOnClickListener(
				clickListener);
		rootView.findViewById(R.id.btn_reset).setOnClickListener(clickListener);

		imageView = (ImageView) rootView.findViewById(R.id.iv_image);
		qrcodeView = (ImageView) rootView.findViewById(R.id.iv_qrcode);
		qrcodeView.setVisibility(View.GONE);
		qrcodeView.setOnClickListener(clickListener);
	}

	@Override
	public final Bitmap render(boolean wantQrcode) {
		int origWidth = imageView.getWidth();
		int origHeight = imageView.getHeight();

		float scaleRatio = 1.0f;
		// A scaleRatio of 1 keeps the view's size; before layout that size is zero, which
		// createBitmap rejects.
		Bitmap result = Bitmap.createBitmap((int)(origWidth*scaleRatio), (int)(origHeight*scaleRatio),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		// White shows wherever the image leaves the output uncovered.
		canvas.drawColor(Color.WHITE);

		int left, top;
		Drawable drawable;
		Matrix matrix;
		drawable = imageView.getDrawable();
		if (drawable != null) {
			canvas.save();

			matrix = imageView.getImageMatrix();
			if (matrix != null) {
				// The image matrix places the drawable as it sits in the view, so the output
				// matches the screen.
				Matrix imageDrawMatrix = new Matrix(matrix);
				imageDrawMatrix
						.postScale(scaleRatio, scaleRatio);
				canvas.concat(imageDrawMatrix);
			}
			drawable.draw(canvas);
			canvas.restore();
		}

		if (wantQrcode) {
			drawable = qrcodeView.getDrawable();
			if (drawable != null && qrcodeView.getVisibility() == View.VISIBLE) {
				left = qrcodeView.getLeft();
				top = qrcodeView.getTop();

				canvas.save();
				matrix = qrcodeView.getImageMatrix();
				if (matrix != null) {
					Matrix imageDrawMatrix = new Matrix(matrix);
					// The QR view's position in its parent shifts it into place; scaling by 1
					// leaves a view at (40, 500) drawn at (40, 500).
					imageDrawMatrix.postTranslate(left, top);
					imageDrawMatrix.postScale(scaleRatio,	scaleRatio);
					canvas.concat(imageDrawMatrix);
				}
				drawable.draw(canvas);
				canvas.restore();
			}

		}

		return result;
	}

	@Override
	public final void rotateClockwise() {
		if (sourceBitmap != null) {
			// Turning from the stored source avoids resampling a copy again; 270 plus 90 wraps to
			// 0 and shows the source upright.
			rotation += 90;
			rotation %= 360;
			rotateMatrix.reset();
			rotateMatrix.setRotate(rotation);
			Bitmap bitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
					sourceBitmap.getWidth(), sourceBitmap.getHeight(),
					rotateMatrix, true);
			imageView.setImageBitmap(bitmap);
		}
	}

	@Override
	public final void setRotation(int rotation) {
		this.rotation = rotation;
		// Java keeps the sign, so -90 stays -90, and a later rotateClockwise brings it to 0.
		this.rotation = this.rotation % 360;
	}

	@Override
	public final void setBitmap(Bitmap bitmap) {
		sourceBitmap = bitmap;
		// A null bitmap clears the view; angle 0 shows the source without making a copy.
		if (bitmap != null && rotation != 0) {
			rotateMatrix.reset();
			rotateMatrix.setRotate(rotation);
			bitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
					sourceBitmap.getWidth(), sourceBitmap.getHeight(),
					rotateMatrix, true);
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	@Override
	public final void setQrcode(QrcodeData qrcodeData) {
		Bitmap qrcodeBitmap = null;
		if (qrcodeData != null) {
			if (qrcodeData.getQrcode() != null) {
				qrcodeBitmap = qrcodeData.getQrcode();
			} else {
				String qrcodeStr = qrcodeData.toText();
				// Length is in bytes of the platform default charset: more than 50 bytes gives a
				// 120x120 code, 50 or fewer gives 88x88.
				if (qrcodeStr.getBytes().length > 50) {
					qrcodeBitmap = QrCodeUtils.createQrCode(qrcodeStr, 120, 120);
				} else {
					qrcodeBitmap = QrCodeUtils.createQrCode(qrcodeStr, 88, 88);
				}
			}
		}
		// With no data or no resulting bitmap the QR view is hidden, which also keeps it out of
		// render.
		if (qrcodeBitmap != null) {
			qrcodeView.setVisibility(View.VISIBLE);
			qrcodeView.setImageBitmap(qrcodeBitmap);
		} else {
			qrcodeView.setVisibility(View.GONE);
		}

	}

	@Override
	public final void reset() {
		// Without a source nothing changes, not even the stored angle.
		if (sourceBitmap != null) {
			rotation = 0;
			imageView.setImageBitmap(sourceBitmap);
		}
	}

	@Override
	public final int getRotation() {
		return rotation;
	}
}
