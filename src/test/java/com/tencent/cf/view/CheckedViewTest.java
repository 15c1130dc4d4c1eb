package com.tencent.cf.view;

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
			view.setId(7);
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
			parcel.setDataPosition(0);
			saved.put(7, parcel.readParcelable(getClass().getClassLoader()));
			View restored = make.apply(RuntimeEnvironment.getApplication());
			restored.setId(7);
			restored.restoreHierarchyState(saved);
			assertTrue(((Checkable) restored).isChecked());

			view.performClick();
			assertFalse(((Checkable) view).isChecked());
			assertFalse(told[0]);
		}
	}
}
