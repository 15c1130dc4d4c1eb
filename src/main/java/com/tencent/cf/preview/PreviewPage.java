/*
 * Contract for preview layouts: take a bitmap and QR data, rotate, reset, and render the composed
 * page.
 */
package com.tencent.cf.preview;

import android.graphics.Bitmap;

import com.tencent.cf.model.QrcodeData;

public interface PreviewPage {

	Bitmap render(boolean wantQrcode);

	void rotateClockwise();

	void setRotation(int rotation);

	void setBitmap(Bitmap bitmap);

	void setQrcode(QrcodeData qrcodeData);

	void reset();

	int getRotation();

}
