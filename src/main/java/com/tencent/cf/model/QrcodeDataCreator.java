/*
 * Rebuilds QrcodeData from a Parcel by reading six strings and then the bitmap in exactly the
 * order writeToParcel wrote them; any change in that order would shift values into the wrong
 * fields.
 */
package com.tencent.cf.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/*
Helper class for parcelable
 */

final class QrcodeDataCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel in) {
		QrcodeData qrcode = new QrcodeData();
		qrcode.setName(in.readString());
		qrcode.setTitle(in.readString());
		qrcode.setCompany(in.readString());
		qrcode.setDepartment(in.readString());
		qrcode.setPhone(in.readString());
		qrcode.setEmail(in.readString());
		qrcode.setQrcode((Bitmap) in.readParcelable(null));
		return qrcode;
	}

	@Override
	public final Object[] newArray(int size) {
		return new QrcodeData[size];
	}
}
