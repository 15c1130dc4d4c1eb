/*
 * Checks start-up end to end: the Application subclass is in place and has already stored
 * registered_app without any broadcast, the package's launch intent names MainActivity, and that
 * activity opens with the poster tab marked and poster_1 as the gallery's selected item.
 */
package com.tencent.cf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Gallery;

import com.tencent.cf.model.LabelItem;
import com.tencent.cf.ui.MainActivity;
import com.tencent.cf.ui.gallery.GalleryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensMainActivityOnThePosterGallery() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(context instanceof Application);
		assertEquals("YOUR_WECHAT_APP_ID", context.getSharedPreferences("wxapi", 0).getString("registered_app", null));

		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		// Building with the launch intent itself follows the path the launcher takes rather than a
		// bare intent.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

		View posterTab = main.findViewById(R.id.layout_bottom_poster);
		assertTrue(posterTab.isSelected());
		assertEquals(View.VISIBLE, posterTab.findViewById(R.id.selector).getVisibility());
		GalleryFragment fragment = (GalleryFragment) main.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container);
		Gallery gallery = (Gallery) fragment.getView().findViewById(R.id.gallery);
		LabelItem first = (LabelItem) gallery.getSelectedItem();
		assertEquals(R.drawable.poster_1, first.getImageResId());
		// Only prints how many gallery children are laid out; nothing asserts on that count.
		System.out.println("MainActivity shows the poster tab with " + gallery.getChildCount() + " posters in view");
	}
}
