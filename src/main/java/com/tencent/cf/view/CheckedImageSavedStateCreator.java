package com.tencent.cf.view;

import android.os.Parcel;
import android.os.Parcelable;

 /**
  * Parcelable creator that rebuilds CheckedImageView.SavedState from a parcel through its
  * package-private constructor.
  */
 final class CheckedImageSavedStateCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new CheckedImageView.SavedState(parcel);
    }

    @Override
    public final Object[] newArray(int i)
    {
        // Returns an array of size i for Parcelable arrays.
        return new CheckedImageView.SavedState[i];
    }

    CheckedImageSavedStateCreator()
    {
    }
}
