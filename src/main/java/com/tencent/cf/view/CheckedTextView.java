/*
 * Checkable TextView with the same mechanism as CheckedImageView: performClick toggles, setChecked
 * updates the flag, refreshes the drawable state and calls the listener on a real change, and
 * onCreateDrawableState merges state_checked. Its SavedState reuses CheckedImageView.SavedState's
 * parcel layout, a single int after the TextView state.
 */
package com.tencent.cf.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that a click checks and unchecks. The checked state shows through the drawable
 * state, and is kept across instance state saves.
 */
public class CheckedTextView extends TextView implements CheckableWidget {

	private static final int[] CHECKED_STATE = { android.R.attr.state_checked };

	private boolean checked;
	private OnCheckedChangeListener listener;

	public CheckedTextView(Context context) {
		super(context);
	}

	public CheckedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean performClick() {
		// The toggle runs first, so an OnClickListener reading isChecked gets the value after the
		// click.
		toggle();
		return super.performClick();
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		// Only a real change redraws and reaches the listener; setChecked(true) on a checked view
		// is a no-op.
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
	protected int[] onCreateDrawableState(int extraSpace) {
		// Asking the parent for extraSpace + 1 keeps one free slot for state_checked.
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
		// The parcel is expected to be the SavedState made by onSaveInstanceState; the TextView
		// part goes back to super before the flag is applied.
		super.onRestoreInstanceState(saved.getSuperState());
		setChecked(saved.checked);
	}

	/**
	 * The checked state of a CheckedTextView, on top of its TextView state; it is kept the way
	 * CheckedImageView keeps its own, and comes back through its own creator.
	 */
	public static class SavedState extends CheckedImageView.SavedState {

		public static final Parcelable.Creator CREATOR = new CheckedTextSavedStateCreator();

		SavedState(Parcelable superState, boolean checked) {
			super(superState, checked);
		}

		SavedState(Parcel in) {
			super(in);
		}
	}
}
