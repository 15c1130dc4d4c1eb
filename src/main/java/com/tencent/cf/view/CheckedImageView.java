/*
 * Checkable ImageView: a click calls toggle, setChecked stores the flag, asks for a new drawable
 * state and tells the listener, and onCreateDrawableState adds state_checked so selectors can draw
 * it. The flag travels in a SavedState parcel, written after the ImageView's own state and read
 * back in the same order.
 */
package com.tencent.cf.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageView that a click checks and unchecks. The checked state shows through the drawable
 * state, and is kept across instance state saves.
 */
public class CheckedImageView extends ImageView implements CheckableWidget {

	private static final int[] CHECKED_STATE = { android.R.attr.state_checked };

	private boolean checked;
	private OnCheckedChangeListener listener;

	public CheckedImageView(Context context) {
		super(context);
	}

	public CheckedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean performClick() {
		// Toggling before super.performClick means any click listener already sees the new state.
		toggle();
		return super.performClick();
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		// Setting the current value again does nothing, so neither a redraw nor a listener call
		// happens.
		if (this.checked != checked) {
			this.checked = checked;
			refreshDrawableState();
			if (listener != null) {
				listener.onCheckedChanged(this, checked);
			}
		}
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	@Override
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is reserved so mergeDrawableStates has room to add state_checked.
		int[] state = super.onCreateDrawableState(extraSpace + 1);
		if (checked) {
			mergeDrawableStates(state, CHECKED_STATE);
		}
		return state;
	}

	@Override
	public Parcelable onSaveInstanceState() {
		return new SavedState(super.onSaveInstanceState(), checked);
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		// Restoring through setChecked refreshes the drawable and notifies the listener, but only
		// when the saved value differs from the current one.
		setChecked(saved.checked);
	}

	/**
	 * The checked state of a CheckedImageView, on top of its ImageView state.
	 */
	public static class SavedState extends View.BaseSavedState {

		public static final Parcelable.Creator CREATOR = new CheckedImageSavedStateCreator();

		final boolean checked;

		SavedState(Parcelable superState, boolean checked) {
			super(superState);
			this.checked = checked;
		}

		SavedState(Parcel in) {
			super(in);
			// Read back as the int writeToParcel wrote: 0 is false, anything else true.
			checked = in.readInt() != 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(checked ? 1 : 0);
		}
	}
}
