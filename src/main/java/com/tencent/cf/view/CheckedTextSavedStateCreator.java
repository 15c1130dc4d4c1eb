package com.tencent.cf.view;

import android.os.Parcel;
import android.os.Parcelable;

 /**
  * Parcelable creator that rebuilds CheckedTextView.SavedState from a parcel through its
  * package-private constructor.
  */
 final class CheckedTextSavedStateCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new CheckedTextView.SavedState(parcel);
    }

    @Override
    public final Object[] newArray(int i)
    {
        // Returns an array of size i for Parcelable arrays.
        return new CheckedTextView.SavedState[i];
    }

    CheckedTextSavedStateCreator()
    {
    }
}
