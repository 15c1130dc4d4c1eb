package com.tencent.cf.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * The checked state of a CheckedTextView, on top of its TextView state.
 */
public class CheckedTextView$SavedState extends View.BaseSavedState {

	public static final Parcelable.Creator CREATOR = new CheckedTextSavedStateCreator();

	final boolean checked;

	CheckedTextView$SavedState(Parcelable superState, boolean checked) {
		super(superState);
		this.checked = checked;
	}

	/**
	 * The byte argument is unused; it only marks the constructor the creator calls.
	 */
	CheckedTextView$SavedState(Parcel in, byte marker) {
		super(in);
		checked = in.readInt() != 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeInt(checked ? 1 : 0);
	}
}
