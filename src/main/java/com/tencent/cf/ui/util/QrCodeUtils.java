package com.tencent.cf.ui.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;
import java.util.Hashtable;

public final class QrCodeUtils {
	/**
	 * Returns null for empty text, a non-positive size, or any exception while encoding. The
	 * result is always square, whatever width and height were asked for.
	 */
	public static Bitmap createQrCode(String text, int qrWidth, int qrHeight) {
		Log.i("CfTool", "生成二维码");
		Log.v("CfTool", "text: " + text);
		Log.v("CfTool", "qrWidth: " + qrWidth);
		Log.v("CfTool", "qrHeight: " + qrHeight);

		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(text) && qrWidth > 0 && qrHeight > 0) {
			try {
				Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
				hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 内容所使用字符集编码

				// 生成二维矩阵,编码时指定大小
				BitMatrix bitMatrix = new QRCodeWriter().encode(text,
						BarcodeFormat.QR_CODE, qrWidth, qrHeight, hints);
				int[] tl = bitMatrix.getTopLeftOnBit();  // left-top
				int[] br = bitMatrix.getBottomRightOnBit();  // right-bottom
				Log.v("CfTool", "topleft: " + Arrays.toString(tl));
				Log.v("CfTool", "bottomright: " + Arrays.toString(br));

				// Crops to the drawn modules, using the smaller top-left coordinate as both x and
				// y offset, starting 4 pixels before it. For example, tl [20,20] and br [229,229]
				// give minX 16 and a 221-pixel square. The square ends at the matrix's edge, which
				// comes first when the code is drawn at scale one.
				int minX = Math.min(tl[0], tl[1]);
				int maxX = Math.max(br[0], br[1]);
				minX = minX - 4;
				qrWidth = qrHeight = Math.min(maxX - minX + 8,
						Math.min(bitMatrix.getWidth(), bitMatrix.getHeight()) - minX);
				int[] pixels = new int[qrWidth * qrHeight];
				Log.v("CfTool", "width: " + qrWidth);
				Log.v("CfTool", "height: " + qrHeight);

				for (int y = 0; y < qrHeight; y++) {
					for (int x = 0; x < qrWidth; x++) {
						// Set modules become opaque black. Everything else becomes opaque light
						// grey.
						if (bitMatrix.get(x + minX, y + minX)) {
							pixels[y * qrWidth + x] = 0xff000000;
						} else {
							pixels[y * qrWidth + x] = 0xffeeeeee;
						}
					}
				}
				bitmap = Bitmap.createBitmap(qrWidth, qrHeight,
						Bitmap.Config.ARGB_8888);
				bitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight);

				Log.d("CfTool", "生成二维码 ：成功");
			} catch (Exception e) {
				Log.w("CfTool", "生成二维码：失败，出现异常：", e);
			}
		} else {
			Log.d("CfTool", "生成二维码 ：失败，参数无效");
		}
		return bitmap;
	}
}
