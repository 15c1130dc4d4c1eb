/*
 * Holds contact details plus a QR code bitmap so they can travel between activities in a Parcel
 * and be flattened into one line of text. writeToParcel writes the six strings and then the bitmap
 * in a fixed order, and QrcodeDataCreator, reached through CREATOR, reads them back in that same
 * order. Adding or moving a field therefore means changing both.
 */
package com.tencent.cf.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class QrcodeData implements Parcelable {

	String name;
	String title;
	String company;
	String department;
	String phone;
	String email;
	Bitmap qrcode;

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getCompany() {
		return company;
	}

	public final void setCompany(String company) {
		this.company = company;
	}

	public final String getDepartment() {
		return department;
	}

	public final void setDepartment(String department) {
		this.department = department;
	}

	public final String getPhone() {
		return phone;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final String getEmail() {
		return email;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final Bitmap getQrcode() {
		return qrcode;
	}

	public final void setQrcode(Bitmap qrcode) {
		this.qrcode = qrcode;
	}

	/**
	 * Appends each non-empty field followed by a space and skips null or empty ones, so name "A"
	 * and phone "1" give "A 1 ", and all-empty data gives an empty string.
	 */
	public final String toText() {
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(name)) {
			sb.append(name).append(" ");
		}
		if (!TextUtils.isEmpty(title)) {
			sb.append(title).append(" ");
		}
		if (!TextUtils.isEmpty(company)) {
			sb.append(company).append(" ");
		}
		if (!TextUtils.isEmpty(department)) {
			sb.append(department).append(" ");
		}
		if (!TextUtils.isEmpty(phone)) {
			sb.append(phone).append(" ");
		}
		if (!TextUtils.isEmpty(email)) {
			sb.append(email).append(" ");
		}
		return sb.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(name);
		out.writeString(title);
		out.writeString(company);
		out.writeString(department);
		out.writeString(phone);
		out.writeString(email);
		out.writeParcelable(qrcode, flags);
	}

	/**
	 * Android finds this static field by name when it rebuilds instances from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new QrcodeDataCreator();

}
