/*
 * Robolectric tests that CheckedImageView and CheckedTextView flip their checked state on each
 * click, report it to their listener, add state_checked to their drawable state, and keep the
 * state through a save, parcel and restore. They also test that CheckedGroup keeps one child
 * checked and drops a default id that no child has. Each view kind is built through a constructor
 * reference, so one loop runs the same checks on both.
 */
package com.tencent.cf.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.util.StateSet;
import android.view.View;
import android.widget.Checkable;

import java.util.Arrays;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheckedViewTest {

	@Test
	public void clickTogglesShowsAndKeepsTheCheckedState() {
		Function<Context, View> image = CheckedImageView::new, text = CheckedTextView::new;
		for (Function<Context, View> make : Arrays.asList(image, text)) {
			View view = make.apply(RuntimeEnvironment.getApplication());
			// The id must be set before saving. saveHierarchyState keys each view's state by id
			// and skips views without one, so without it saved.get(7) below would be null.
			view.setId(7);
			// A one-element array lets the lambda write to it; it holds the last value the
			// listener received.
			boolean[] told = { false };
			((CheckableWidget) view).setOnCheckedChangeListener((widget, checked) -> told[0] = checked);
			view.performClick();
			assertTrue(((Checkable) view).isChecked());
			assertTrue(told[0]);
			assertTrue(StateSet.stateSetMatches(new int[] { android.R.attr.state_checked }, view.getDrawableState()));

			// the state goes through a parcel and back by its class's CREATOR
			SparseArray<Parcelable> saved = new SparseArray<Parcelable>();
			view.saveHierarchyState(saved);
			Parcel parcel = Parcel.obtain();
			parcel.writeParcelable(saved.get(7), 0);
			// Rewinding to the start is needed so that readParcelable reads what was just written.
			parcel.setDataPosition(0);
			saved.put(7, parcel.readParcelable(getClass().getClassLoader()));
			View restored = make.apply(RuntimeEnvironment.getApplication());
			// Same id as the saved view, because restoreHierarchyState looks the state up by id.
			restored.setId(7);
			restored.restoreHierarchyState(saved);
			assertTrue(((Checkable) restored).isChecked());

			view.performClick();
			assertFalse(((Checkable) view).isChecked());
			assertFalse(told[0]);
		}
	}

	@Test
	public void groupTracksACheckedChildAndDropsAnUnknownDefault() {
		Context context = RuntimeEnvironment.getApplication();
		CheckedGroup group = new CheckedGroup(context);
		CheckedImageView first = new CheckedImageView(context), second = new CheckedImageView(context);
		first.setId(1);
		second.setId(2);
		group.addView(first);
		// The default is set while first is the only child, so id 1 belongs to a known child at
		// this point.
		group.setDefaultCheckedId(1);
		int[] told = { 0 };
		group.setOnCheckedIdListener(id -> told[0] = id);

		// a child added already checked becomes the group's choice
		second.setChecked(true);
		group.addView(second);
		assertEquals(2, told[0]);
		assertFalse(first.isChecked());
		first.performClick();
		assertFalse(second.isChecked());

		// an id that no child has clears the default, so unchecking leaves none checked
		group.setDefaultCheckedId(99);
		first.performClick();
		// The listener receives -1 when the group is left with no checked child.
		assertEquals(-1, told[0]);
		assertFalse(first.isChecked());
	}
}
