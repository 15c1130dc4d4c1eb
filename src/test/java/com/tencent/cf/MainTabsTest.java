/*
 * Robolectric tests of MainActivity's bottom tabs and of the app-wide exit and WeChat registration
 * broadcasts. The wallpaper and poster tabs swap fragments in the container, while lucky, share
 * and more start activities, and the poster tab is marked again once MainActivity resumes. The
 * other tests drive MoreActivity's back and exit buttons, check that a destroyed MainActivity
 * leaves no exit receiver, and replay the refresh broadcast that makes the app register with
 * WeChat.
 */
package com.tencent.cf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tencent.cf.ui.LuckyActivity;
import com.tencent.cf.ui.MainActivity;
import com.tencent.cf.ui.MoreActivity;
import com.tencent.cf.ui.ShareActivity;
import com.tencent.cf.ui.gallery.GalleryFragment;
import com.tencent.cf.ui.gallery.WallpaperFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

	/**
	 * A tab counts as marked only when it is selected and its selector child is visible, so
	 * neither mark can drift from the other unnoticed.
	 */
	private static boolean marked(MainActivity main, int tab) {
		View view = main.findViewById(tab);
		return view.isSelected() && view.findViewById(R.id.selector).getVisibility() == View.VISIBLE;
	}

	@Test
	public void tabsSwapFragmentsAndOpenScreens() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();

		main.findViewById(R.id.layout_bottom_wallpaper).performClick();
		// Fragment transactions are committed asynchronously; running them now lets
		// findFragmentById see the new fragment.
		main.getSupportFragmentManager().executePendingTransactions();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container) instanceof WallpaperFragment);
		assertTrue(marked(main, R.id.layout_bottom_wallpaper));
		assertFalse(marked(main, R.id.layout_bottom_poster));

		main.findViewById(R.id.layout_bottom_poster).performClick();
		main.getSupportFragmentManager().executePendingTransactions();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container) instanceof GalleryFragment);
		assertFalse(marked(main, R.id.layout_bottom_wallpaper));

		int[] tabs = { R.id.layout_bottom_lucky, R.id.layout_bottom_share, R.id.layout_bottom_more };
		Class<?>[] screens = { LuckyActivity.class, ShareActivity.class, MoreActivity.class };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			assertTrue(marked(main, tabs[i]));
			// getNextStartedActivity consumes the intent, so each pass sees only the activity its
			// own tab started.
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			if (screens[i] == ShareActivity.class) {
				assertTrue(started.getBooleanExtra("share_app", false));
			}
			// Pausing and resuming stands for coming back from the started screen; the tab that
			// opened it must lose its mark to the poster tab.
			controller.pause().resume();
			assertTrue(marked(main, R.id.layout_bottom_poster));
			assertFalse(marked(main, tabs[i]));
		}
	}

	@Test
	public void moreScreenBacksOutAndExitsTheApp() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		MoreActivity back = Robolectric.buildActivity(MoreActivity.class).setup().get();
		back.findViewById(R.id.iv_back).performClick();
		assertTrue(back.isFinishing());
		assertFalse(main.isFinishing());

		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.tv_exit).performClick();
		// The exit broadcast is delivered on the main looper, so MainActivity only finishes once
		// that looper has been idled.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(more.isFinishing());
		assertTrue(main.isFinishing());
	}

	@Test
	public void destroyedMainActivityNoLongerListensForExit() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.pause().stop().destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(
				new Intent("per.scu.cf.ui.ACTION_EXIT_APP")).isEmpty());
	}

	@Test
	public void appRegisterBroadcastRegistersWithWeChat() {
		Context context = RuntimeEnvironment.getApplication();
		// Clearing the wxapi preferences first shows that the broadcast itself, not app start-up,
		// writes registered_app.
		context.getSharedPreferences("wxapi", 0).edit().clear().commit();
		Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
		context.sendBroadcast(refresh);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("YOUR_WECHAT_APP_ID", context.getSharedPreferences("wxapi", 0).getString("registered_app", null));
	}
}
