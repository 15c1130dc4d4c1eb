package com.tencent.cf.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The checked state of a CheckedTextView, on top of its TextView state; it is kept the way
 * CheckedImageView keeps its own, and comes back through its own creator.
 */
public class CheckedTextView$SavedState extends CheckedImageView$SavedState {

	public static final Parcelable.Creator CREATOR = new CheckedTextSavedStateCreator();

	CheckedTextView$SavedState(Parcelable superState, boolean checked) {
		super(superState, checked);
	}

	/**
	 * The byte argument is unused; it only marks the constructor the creator calls.
	 */
	CheckedTextView$SavedState(Parcel in, byte marker) {
		super(in, marker);
	}
}
