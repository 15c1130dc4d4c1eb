package com.tencent.cf.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * The checked state of a CheckedImageView, on top of its ImageView state.
 */
public class CheckedImageView$SavedState extends View.BaseSavedState {

	public static final Parcelable.Creator CREATOR = new CheckedImageSavedStateCreator();

	final boolean checked;

	CheckedImageView$SavedState(Parcelable superState, boolean checked) {
		super(superState);
		this.checked = checked;
	}

	/**
	 * The byte argument is unused; it only marks the constructor the creator calls.
	 */
	CheckedImageView$SavedState(Parcel in, byte marker) {
		super(in);
		checked = in.readInt() != 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeInt(checked ? 1 : 0);
	}
}
