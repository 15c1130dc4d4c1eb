/*
 * Drives the activity that shows a promotional web page, under Robolectric. A shadowed Wi-Fi
 * connection supplies a MAC address, and the activity appends that address to the start URL. The
 * first test checks the WebView settings, the dialog raised for page alerts, and how back
 * navigation depends on the page that is loaded. The second test removes the active network and
 * expects a warning toast instead of a page.
 */
package com.tencent.cf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.tencent.cf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class LuckyTest {

	/**
	 * The activity is expected to load this start page with the Wi-Fi MAC appended as the query
	 * value, so a MAC of aa:bb:cc:dd:ee:ff gives START followed by that MAC.
	 */
	private static final String START = "http://promo.example/act/a20130730photo/index.htm?sIMEI=";

	@Test
	public void loadsThePromoPageShowsAlertsAndGoesBack() {
		Context context = RuntimeEnvironment.getApplication();
		// The connection info must be installed before buildActivity, because the loaded URL is
		// checked straight after setup.
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("aa:bb:cc:dd:ee:ff");
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		LuckyActivity lucky = Robolectric.buildActivity(LuckyActivity.class).setup().get();
		WebView web = (WebView) lucky.findViewById(R.id.web_view);
		assertEquals(START + "aa:bb:cc:dd:ee:ff", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertEquals("GBK", web.getSettings().getDefaultTextEncodingName());

		boolean[] confirmed = new boolean[1];
		// The JsResult callback receives the answer once the dialog is confirmed or cancelled; the
		// one-element array lets the lambda record it.
		JsResult result = new JsResult(r -> confirmed[0] = r.getResult());
		// Calling the chrome client directly takes the place of the page raising an alert; a true
		// return means the activity shows its own dialog.
		assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, START, "你中奖了", result));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(alert).getTitle().toString());
		assertEquals("你中奖了", shadowOf(alert).getMessage().toString());
		assertFalse(shadowOf(alert).isCancelable());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The click's handling is posted to the main looper, so the looper must be idled before
		// the confirmed flag is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(confirmed[0]);

		// inside the page, back goes back in its history
		web.loadUrl("http://promo.example/act/a20130730photo/prize.htm");
		// The shadow WebView keeps no history, so the back-navigation state is set by hand.
		shadowOf(web).setCanGoBack(true);
		lucky.findViewById(R.id.iv_back).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(lucky.isFinishing());

		// on the start page, back reopens the main screen
		web.loadUrl(START);
		lucky.onBackPressed();
		// The count is still 1 from the earlier click, so on the start page back does not call
		// goBack.
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertEquals(MainActivity.class.getName(), shadowOf(lucky).getNextStartedActivity().getComponent().getClassName());
		assertTrue(lucky.isFinishing());
	}

	@Test
	public void warnsWithoutNetwork() {
		Context context = RuntimeEnvironment.getApplication();
		// A null active network makes the activity see no connection while it is being created.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Robolectric.buildActivity(LuckyActivity.class).setup();
		assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
	}
}
