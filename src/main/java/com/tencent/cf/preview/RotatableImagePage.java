/*
 * Shows a source bitmap in one image view that can be turned in 90-degree steps, with an optional
 * QR code view, and renders both onto white at 576 pixels wide. The source and the current angle
 * are kept, so each turn is recomputed from the source instead of from an earlier result.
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

public final class RotatableImagePage implements PreviewPage {

	private ImageView imageView;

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
	public RotatableImagePage(Context context, ViewGroup rootView,
			View.OnClickListener clickListener) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.layout_0_h, rootView);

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

		// scale the output to a fixed width of 576 pixels
		float scaleRatio = 576.0f / (float) origWidth;
		// Height scales by the same factor, so a 720x960 view yields 576x768. A zero width gives
		// NaN sizes that cast to 0, which createBitmap rejects.
		Bitmap result = Bitmap.createBitmap((int)(origWidth*scaleRatio), (int)(origHeight*scaleRatio),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawColor(Color.WHITE);

		int left, top;
		Drawable drawable;
		Matrix matrix;
		drawable = imageView.getDrawable();
		if (drawable != null) {
			canvas.save();

			matrix = imageView.getImageMatrix();
			if (matrix != null) {
				// The image matrix places the drawable as it appears in the view; scaling after it
				// maps that placement into the output.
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
					// The QR view's position in its parent is added before scaling, so at scale
					// 0.8 a QR view at (600, 800) is drawn at (480, 640).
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
		this.rotation = this.rotation % 360;
	}

	@Override
	public final void setBitmap(Bitmap bitmap) {
		sourceBitmap = bitmap;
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
