/*
 * Keeps a BeautifyActivity's selected filter id in step with a CheckedGroup of labels. Each change
 * updates the activity's shared state and, when the id really differs, calls switchFilter. It then
 * checks the label that matches the current selection. Leaving civ_0 stores a rendered bitmap and
 * the rotation; returning to civ_0 drops that bitmap and turns the text controls back on.
 */
package com.tencent.cf.ui;

import com.tencent.cf.R;
import com.tencent.cf.view.CheckedGroup;
import com.tencent.cf.view.OnCheckedIdListener;

final class BeautifyCheckListener implements OnCheckedIdListener {
	private final CheckedGroup group;
	final BeautifyActivity activity;

	BeautifyCheckListener(BeautifyActivity activity, CheckedGroup group) {
		this.activity = activity;
		this.group = group;
	}

	@Override
	public final void onCheckedChanged(int id) {
		// Re-selecting the current id keeps the layout and only marks its label below.
		if (activity.selectedId != id) {
			// Leaving civ_0 snapshots the filter view's bitmap and rotation and disables text
			// editing.
			if (activity.selectedId == R.id.civ_0) {
				// The render(false) result stays in originalBitmap until the user returns to
				// civ_0, where it is recycled and cleared.
				activity.originalBitmap = activity.filterView.render(false);
				activity.savedRotation = activity.filterView.getRotation();
				activity.findViewById(R.id.layout_bottom_text_info).setEnabled(false);
				activity.findViewById(R.id.item_text_info).setEnabled(false);
			} else if (id == R.id.civ_0) {
				try {
					// The catch also absorbs the NullPointerException raised when no snapshot
					// exists, so originalBitmap is still set to null below.
					activity.originalBitmap.recycle();
				} catch (Exception e) {
				}
				activity.originalBitmap = null;
				activity.findViewById(R.id.layout_bottom_text_info).setEnabled(true);
				activity.findViewById(R.id.item_text_info).setEnabled(true);
			}
			// selectedId is stored first, so switchFilter runs with the new id already in place.
			activity.selectedId = id;
			activity.switchFilter();
		}

		// Maps each civ_N image id to its ctv_N label; an id outside civ_0 to civ_6 leaves the
		// group unchanged.
		switch (activity.selectedId) {
		case R.id.civ_0:
			group.checkById(R.id.ctv_0);
			break;
		case R.id.civ_1:
			group.checkById(R.id.ctv_1);
			break;
		case R.id.civ_2:
			group.checkById(R.id.ctv_2);
			break;
		case R.id.civ_3:
			group.checkById(R.id.ctv_3);
			break;
		case R.id.civ_4:
			group.checkById(R.id.ctv_4);
			break;
		case R.id.civ_5:
			group.checkById(R.id.ctv_5);
			break;
		case R.id.civ_6:
			group.checkById(R.id.ctv_6);
			break;
		}
	}
}
