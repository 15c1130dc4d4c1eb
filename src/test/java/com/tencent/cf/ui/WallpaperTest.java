/*
 * Tests the wallpaper tab and the screen that sets a wallpaper. The main screen's grid lists 14
 * wallpapers and opens the set screen with the chosen LabelItem. The set screen selects the
 * matching gallery item, then sets the system wallpaper or saves a JPEG, showing a progress layout
 * while the work runs. The DesiredSize shadow controls the launcher's desired wallpaper size. That
 * size decides whether the landscape or the portrait picture is shown and, for the manufacturer
 * set through ShadowBuild, where the portrait picture is placed.
 */
package com.tencent.cf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.cf.R;
import com.tencent.cf.TestSupport;
import com.tencent.cf.model.LabelItem;
import com.tencent.cf.ui.util.WallpaperRepository;

import java.io.File;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	private WallpaperSetActivity activity;

	@Test
	public void wallpaperTabGridOpensTheSetScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.layout_bottom_wallpaper).performClick();
		// The fragment transaction and the adapter's posted work must both run before the grid has
		// children.
		main.getSupportFragmentManager().executePendingTransactions();
		ShadowLooper.idleMainLooper();
		GridView grid = (GridView) main.findViewById(R.id.grid_view);
		assertEquals(14, grid.getAdapter().getCount());
		View first = grid.getChildAt(0);
		assertEquals("wallpaper_01", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
		ImageView thumb = (ImageView) first.findViewById(R.id.iv_image);
		assertEquals(R.drawable.wallpaper_thumb_01, shadowOf(thumb.getDrawable()).getCreatedFromResId());

		// Position 4 is the fifth item, so the extra must carry wallpaper_05.
		grid.performItemClick(grid.getChildAt(4), 4, 4);
		Intent set = shadowOf(main).getNextStartedActivity();
		assertEquals(WallpaperSetActivity.class.getName(), set.getComponent().getClassName());
		assertEquals(R.drawable.wallpaper_05, ((LabelItem) set.getSerializableExtra("wallpaper")).getImageResId());
	}

	/** Opens on the fifth wallpaper, named by an item equal to it by code alone. */
	private Bitmap open() {
		// Only the image resource matches the fifth wallpaper, while the id and the label differ,
		// yet the set screen must still select position 4.
		LabelItem fifth = new LabelItem(0, R.drawable.wallpaper_05, "other");
		// equal by code alone, it is found by hash as well
		assertTrue(new HashSet<Object>(WallpaperRepository.getWallpapers()).contains(fifth));
		activity = Robolectric.buildActivity(WallpaperSetActivity.class,
				new Intent().putExtra("wallpaper", fifth)).setup().get();
		// Idling applies the gallery selection posted during setup.
		ShadowLooper.idleMainLooper();
		Gallery gallery = (Gallery) activity.findViewById(R.id.gallery);
		assertEquals(4, gallery.getSelectedItemPosition());
		return ((BitmapDrawable) ((ImageView) gallery.getSelectedView()).getDrawable()).getBitmap();
	}

	private void run(int button) throws Exception {
		activity.findViewById(button).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_progress).getVisibility());
		// The progress layout shows at once and hides when the background work ends, so waitFor
		// polls for GONE.
		TestSupport.waitFor(() -> activity.findViewById(R.id.layout_progress).getVisibility() == View.GONE);
	}

	@Test
	public void landscapePictureIsSetAndSaved() throws Exception {
		Bitmap shown = open();
		// With Robolectric's desired size of 0x0, the landscape picture, 80x48, is shown.
		assertEquals(80, shown.getWidth());
		assertEquals(48, shown.getHeight());
		run(R.id.iv_wallpaper_set);
		assertEquals("设置壁纸成功", ShadowToast.getTextOfLatestToast());
		assertTrue(shown.sameAs(wallpaper()));

		run(R.id.iv_wallpaper_save);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// The saved file goes to a folder in external storage and is named after the wallpaper.
		Bitmap saved = BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(),
				"CF就要痛快玩/壁纸/wallpaper_05.jpg").getPath());
		assertEquals(80, saved.getWidth());
	}

	@Test
	@Config(shadows = DesiredSize.class)
	public void tallWallpaperAreaTakesThePortraitPicture() throws Exception {
		// A 480x800 area is taller than wide, so the 48x80 portrait picture is shown and set.
		DesiredSize.width = 480;
		DesiredSize.height = 800;
		Bitmap shown = open();
		assertEquals(48, shown.getWidth());
		assertEquals(80, shown.getHeight());
		run(R.id.iv_wallpaper_set);
		assertTrue(shown.sameAs(wallpaper()));
	}

	@Test
	@Config(shadows = DesiredSize.class)
	public void samsungCentresThePortraitPicture() throws Exception {
		ShadowBuild.setManufacturer("samsung");
		// On this manufacturer the portrait picture is drawn onto a bitmap of exactly the desired
		// 100x60.
		DesiredSize.width = 100;
		DesiredSize.height = 60;
		Bitmap shown = open();
		assertEquals(80, shown.getHeight());
		run(R.id.iv_wallpaper_set);
		Bitmap set = wallpaper();
		assertEquals(100, set.getWidth());
		assertEquals(60, set.getHeight());
		// the 48x80 picture is drawn from (26, -10): cropped evenly top and bottom
		assertEquals(0, set.getPixel(25, 30));
		assertEquals(shown.getPixel(0, 10), set.getPixel(26, 0));
		assertEquals(shown.getPixel(47, 69), set.getPixel(73, 59));
	}

	@Test
	public void samsungWithoutADesiredSizeFails() throws Exception {
		ShadowBuild.setManufacturer("samsung");
		open();
		// With the desired size left at 0x0 on this manufacturer, setting the wallpaper is
		// expected to fail with a toast.
		run(R.id.iv_wallpaper_set);
		assertEquals("设置壁纸失败", ShadowToast.getTextOfLatestToast());
	}

	private Bitmap wallpaper() {
		return shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
	}

	/** The launcher's wallpaper size, which Robolectric leaves at 0x0. */
	@Implements(WallpaperManager.class)
	public static class DesiredSize extends ShadowWallpaperManager {
		/**
		 * Static so the values a test sets reach the shadow instance Robolectric creates; the
		 * samsung test sets both before open.
		 */
		static int width, height;

		@Implementation
		protected int getDesiredMinimumWidth() {
			return width;
		}

		@Implementation
		protected int getDesiredMinimumHeight() {
			return height;
		}
	}
}
