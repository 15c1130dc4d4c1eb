/*
 * Home screen with a five-tab bottom bar: the poster and wallpaper tabs swap a fragment into the
 * container, while the lucky, share and more tabs launch other activities. currentTab and
 * targetTab drive highlighting through updateTabSelection, and onResume re-applies targetTab so a
 * launching tab's highlight reverts on return. Adapter item clicks open LeadActivity with a poster
 * id, and an exit receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.tencent.cf.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tencent.cf.R;
import com.tencent.cf.ui.gallery.GalleryFragment;
import com.tencent.cf.ui.gallery.WallpaperFragment;

public class MainActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ViewGroup posterTab, wallpaperTab, luckyTab, shareTab, moreTab;
	//接收退出应用的广播
	private BroadcastReceiver exitReceiver = new MainFinishReceiver(this);
	/**
	 * Both hold tab view ids and start at 0; currentTab is highlighted now, targetTab is what
	 * updateTabSelection will highlight.
	 */
	private int currentTab, targetTab;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_bottom_poster:
			targetTab = R.id.layout_bottom_poster;
			// Clicking the active tab again does nothing, so its fragment is not recreated.
			if (currentTab != targetTab) {
				updateTabSelection();
				GalleryFragment posterFragment = new GalleryFragment();
				// The fragment receives this activity's intent extras as its arguments.
				posterFragment.setArguments(getIntent().getExtras());
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.layout_fragment_container, posterFragment, "poster");
				transaction.commit();
			}
			break;
		case R.id.layout_bottom_wallpaper:
			targetTab = R.id.layout_bottom_wallpaper;
			if (currentTab != targetTab) {
				updateTabSelection();
				WallpaperFragment wallpaperFragment = new WallpaperFragment();
				wallpaperFragment.setArguments(getIntent().getExtras());
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.layout_fragment_container, wallpaperFragment, "wallpaper");
				ft.commit();
			}
			break;
		case R.id.layout_bottom_lucky:
		{
			// With poster active, cache holds the poster id, lucky gets highlighted and becomes
			// currentTab, then targetTab reverts to poster; on return onResume sees the mismatch
			// and re-highlights poster.
			int cache = currentTab;
			targetTab = R.id.layout_bottom_lucky;
			updateTabSelection();
			Intent intent = new Intent(this, LuckyActivity.class);
			startActivity(intent);
			targetTab = cache;
		}
			break;
		case R.id.layout_bottom_share:
		{
			int cache = currentTab;
			targetTab = R.id.layout_bottom_share;
			updateTabSelection();
			Intent intent = new Intent(this, ShareActivity.class);
			intent.putExtra("share_app", true);
			startActivity(intent);
			targetTab = cache;
		}
			break;
		case R.id.layout_bottom_more:
		{
			int cache = currentTab;
			targetTab = R.id.layout_bottom_more;
			updateTabSelection();
			Intent intent = new Intent(this, MoreActivity.class);
			startActivity(intent);
		targetTab = cache;
		}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		posterTab = (ViewGroup) findViewById(R.id.layout_bottom_poster);
		posterTab.setOnClickListener(this);
		wallpaperTab = (ViewGroup) findViewById(R.id.layout_bottom_wallpaper);
		wallpaperTab.setOnClickListener(this);
		luckyTab = (ViewGroup) findViewById(R.id.layout_bottom_lucky);
		luckyTab.setOnClickListener(this);
		shareTab = (ViewGroup) findViewById(R.id.layout_bottom_share);
		shareTab.setOnClickListener(this);
		moreTab = (ViewGroup) findViewById(R.id.layout_bottom_more);
		moreTab.setOnClickListener(this);

		// Selects the poster tab and loads GalleryFragment; currentTab is still 0, so the guard
		// passes.
		posterTab.performClick();
		
		// Must stay paired with the unregister in onDestroy; unregistering a receiver that was
		// never registered throws IllegalArgumentException.
		registerReceiver(exitReceiver, new IntentFilter("per.scu.cf.ui.ACTION_EXIT_APP"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(exitReceiver);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Items in the clicked adapter must be Integer poster ids, or this cast throws.
		int posterId = (Integer) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, LeadActivity.class);
		intent.putExtra("poster_id", posterId);
		startActivity(intent);
	}
	
	private void updateTabSelection() {
		// No-op when the target is already current, so repeated calls from onResume are harmless.
		if (currentTab != targetTab) {
			// On the first call currentTab is 0, which no tab uses, so the lookup returns null and
			// only the new tab is highlighted.
			View oldButton = findViewById(currentTab);
			if (oldButton != null) {
				oldButton.setSelected(false);
				View oldTitle = oldButton.findViewById(R.id.selector);
				if (oldTitle != null) {
					oldTitle.setVisibility(View.INVISIBLE);
				}
			}

			View newButton = findViewById(targetTab);
			if (newButton != null) {
				newButton.setSelected(true);
				// The selector child marks the active tab: shown here and hidden on the old tab.
				View newTitle = newButton.findViewById(R.id.selector);
				if (newTitle != null) {
					newTitle.setVisibility(View.VISIBLE);
				}
			}

			currentTab = targetTab;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Moves the highlight back to targetTab after a launching tab took it.
		updateTabSelection();
	}
	
}
