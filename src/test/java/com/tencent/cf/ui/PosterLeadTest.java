/*
 * Follows a poster from the main screen's gallery to the guide screen and then to the camera. A
 * gallery click puts the chosen poster's drawable id in the "poster_id" extra. The guide screen
 * shows a fixed guide image and passes the same id on when take-picture is pressed, and its back
 * button finishes it.
 */
package com.tencent.cf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.cf.R;
import com.tencent.cf.model.LabelItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PosterLeadTest {

	@Test
	public void posterClickOpensLeadWithThePoster() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Gallery gallery = (Gallery) main.findViewById(R.id.gallery);
		// The gallery may start at an offset, so positions are taken relative to the selected one;
		// the nine items from there are expected to be poster_1 through poster_9.
		int first = gallery.getSelectedItemPosition();
		for (int i = 0; i < 9; i++) {
			LabelItem poster = (LabelItem) gallery.getItemAtPosition(first + i);
			assertEquals("poster_" + (i + 1), poster.getLabel());
		}
		TextView name = (TextView) gallery.getSelectedView().findViewById(R.id.tv_name);
		assertEquals("poster_1", name.getText().toString());

		int position = first + 2;
		// first + 2 is the third poster, so the extra must hold poster_3's id; the child view
		// passed is used only as the clicked view.
		gallery.performItemClick(gallery.getChildAt(0), position, position);
		Intent lead = shadowOf(main).getNextStartedActivity();
		assertEquals(LeadActivity.class.getName(), lead.getComponent().getClassName());
		assertEquals(R.drawable.poster_3, lead.getIntExtra("poster_id", 0));
	}

	@Test
	public void leadShowsGuideAndTakesPicture() {
		Intent intent = new Intent().putExtra("poster_id", R.drawable.poster_4);
		LeadActivity lead = Robolectric.buildActivity(LeadActivity.class, intent).setup().get();
		ImageView guide = (ImageView) lead.findViewById(R.id.iv_image);
		// The guide image is shown instead of the poster that was passed in.
		assertEquals(R.drawable.ic_lead, shadowOf(guide.getDrawable()).getCreatedFromResId());
		assertTrue(lead.findViewById(R.id.iv_border).isSelected());

		lead.findViewById(R.id.tv_take_picture).performClick();
		Intent camera = shadowOf(lead).getNextStartedActivity();
		assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
		assertEquals(R.drawable.poster_4, camera.getIntExtra("poster_id", 0));

		lead.findViewById(R.id.tv_back).performClick();
		assertTrue(lead.isFinishing());
	}
}
