/*
 * Exercises the share screen, which shares either a text about the app or a saved picture to
 * WeChat or Tencent Weibo. After a successful share it sends the Wi-Fi MAC to a record server; a
 * recorded share opens the lucky page, and otherwise it returns to the main screen. A
 * ShareRecordServer on port 80 starts before each test and stops after it, collecting the MACs it
 * receives. The last test calls fetchResult directly to map server answers to result codes.
 */
package com.tencent.cf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.cf.R;
import com.tencent.cf.TestSupport;
import com.tencent.cf.server.ShareRecordServer;
import com.tencent.cf.wxapi.WXEntryActivity;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.model.ModelResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * The Wi-Fi MAC the screen reports, which the record server is expected to hold after a
	 * recorded share.
	 */
	private static final String MAC = "aa:bb:cc:dd:ee:ff";

	private ShareRecordServer server;
	private ShareActivity activity;

	@Before
	public void startServer() throws Exception {
		// Each test starts with the server running and a known MAC; tests that need no server stop
		// it themselves.
		server = new ShareRecordServer(80);
		setMac(MAC);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static void setMac(String mac) {
		Context context = RuntimeEnvironment.getApplication();
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress(mac);
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	private void open(boolean shareApp) throws Exception {
		if (!shareApp) {
			// A picture share needs this file in the app's files directory, so a 20x30 JPEG is
			// written there before the activity starts; a text share needs no file.
			File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pic_to_share.jpg");
			Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(file));
		}
		activity = Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("share_app", shareApp)).setup().get();
	}

	private boolean progressShown() {
		return activity.findViewById(R.id.layout_progress).getVisibility() == View.VISIBLE;
	}

	private String next() {
		Intent next = shadowOf(activity).getNextStartedActivity();
		// getNextStartedActivity consumes the intent, so each call sees only activities started
		// since the previous call.
		return next == null ? null : next.getComponent().getClassName();
	}

	/** Waits for the share record, then tells where it led. */
	private String recorded() throws Exception {
		// The record request completes asynchronously and the screen finishes when it is done, so
		// the test waits for finishing before reading the next activity.
		TestSupport.waitFor(() -> activity.isFinishing());
		return next();
	}

	/** WeChat's part: it starts the app's WXEntryActivity with its answer. */
	private Intent shareToWeChat() {
		activity.findViewById(R.id.view_weixin_friends).performClick();
		assertTrue(progressShown());
		// The share answers by starting WXEntryActivity; building it with that intent and idling
		// the looper lets its response reach the share screen.
		Intent answer = shadowOf(activity).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return answer;
	}

	@Test
	public void weChatTextShareIsRecordedAndOpensLucky() throws Exception {
		open(true);
		assertEquals(activity.getString(R.string.share_app), ((TextView) activity.findViewById(R.id.tv_desc)).getText().toString());
		// The transaction tag starts with txt1 for a text share and with txt_img for a picture
		// share.
		assertTrue(shareToWeChat().getStringExtra("wx_transaction").startsWith("txt1"));
		assertEquals(activity.getString(R.string.share_result_success), ShadowToast.getTextOfLatestToast());
		assertEquals(LuckyActivity.class.getName(), recorded());
		assertEquals(Arrays.asList(MAC), server.getRecords());
	}

	@Test
	public void weChatPictureShareWithoutServerReopensMain() throws Exception {
		server.stop();
		open(false);
		assertEquals(activity.getString(R.string.share_image), ((TextView) activity.findViewById(R.id.tv_desc)).getText().toString());
		assertTrue(shareToWeChat().getStringExtra("wx_transaction").startsWith("txt_img"));
		assertEquals(MainActivity.class.getName(), recorded());
		assertEquals("记录分享失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void weChatCancelAndFailureHideTheCard() throws Exception {
		open(true);
		// WeChat error codes -2 and -1 pair with the cancel and failure toasts; each must hide the
		// progress card and keep the screen open.
		int[] codes = { -2, -1 };
		int[] toasts = { R.string.share_result_cancel, R.string.share_result_fail };
		for (int i = 0; i < codes.length; i++) {
			activity.findViewById(R.id.view_weixin_friends).performClick();
			assertTrue(progressShown());
			// Broadcasting the response action reaches the share screen's receiver directly,
			// without going through WXEntryActivity.
			activity.sendBroadcast(new Intent("com.tencent.cf.ACTION_WEIXI_RESP").putExtra("err_code", codes[i]));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(activity.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
			assertFalse(progressShown());
			assertFalse(activity.isFinishing());
		}
	}

	@Test
	public void weiboSignsInFirstThenPostsAndIsRecorded() throws Exception {
		open(false);
		activity.findViewById(R.id.view_weibo_tencent).performClick();
		// The first click only signs in: it stores a token under ACCESS_TOKEN, starts nothing and
		// shows no progress; the second click posts.
		assertEquals("passed", ShadowToast.getTextOfLatestToast());
		assertFalse(Util.getSharePersistent(activity, "ACCESS_TOKEN").isEmpty());
		assertNull(next());
		assertFalse(progressShown());

		activity.findViewById(R.id.view_weibo_tencent).performClick();
		assertTrue(progressShown());
		assertEquals(activity.getString(R.string.share_result_success), ShadowToast.getTextOfLatestToast());
		assertEquals(LuckyActivity.class.getName(), recorded());
		assertEquals(Arrays.asList(MAC), server.getRecords());
	}

	@Test
	public void weiboErrorsShowTheMessageAndHideTheCard() throws Exception {
		open(true);
		for (boolean expired : new boolean[] { true, false }) {
			// The progress card is shown by hand so that hiding it can be seen; a failed result,
			// expired and then not, shows its message either way.
			activity.findViewById(R.id.layout_progress).setVisibility(View.VISIBLE);
			activity.onResult(new ModelResult(false, expired, "error " + expired));
			assertEquals("error " + expired, ShadowToast.getTextOfLatestToast());
			assertFalse(progressShown());
		}
	}

	@Test
	public void noNetworkSendsNothing() throws Exception {
		open(true);
		// The network goes away after open, so the screen builds normally and only the share
		// clicks find no connection.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		for (int id : new int[] { R.id.view_weixin_friends, R.id.view_weibo_tencent }) {
			activity.findViewById(id).performClick();
			assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
			assertFalse(progressShown());
			assertNull(next());
		}
		activity.findViewById(R.id.tv_cancel).performClick();
		assertTrue(activity.isFinishing());
	}

	/**
	 * Set before each fetchResult call and read by the HttpServer handler below; they are fields
	 * so the lambda can read the current values.
	 */
	private int status;
	private String body;

	@Test
	public void shareRecordResultCodes() throws Exception {
		server.stop();
		open(true);
		// With the record server stopped nothing listens on the port, and fetchResult gives -1.
		assertEquals(-1, activity.fetchResult(0).code);
		setMac(null);
		assertEquals(-3, activity.fetchResult(0).code);
		setMac(MAC);
		// A plain HttpServer on the same loopback port answers with the status and body of each
		// case; for 204, a length of -1 in sendResponseHeaders sends no body.
		HttpServer answers = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		answers.createContext("/", exchange -> {
			byte[] bytes = body.getBytes("UTF-8");
			exchange.sendResponseHeaders(status, status == 204 ? -1 : bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(status == 204 ? new byte[0] : bytes);
			}
		});
		answers.start();
		try {
			// A retCode of 0 gives 0, a retCode of 3 gives -10, an empty 204 gives -6, and a 500
			// or a body that is not JSON gives -2.
			Object[][] cases = { { 200, "{\"retCode\":0}", 0 }, { 200, "{\"retCode\":3}", -10 }, { 204, "", -6 },
					{ 500, "", -2 }, { 200, "not json", -2 } };
			for (Object[] c : cases) {
				status = (Integer) c[0];
				body = (String) c[1];
				// The body is the assertion message, so a failing case names itself.
				assertEquals(body, c[2], activity.fetchResult(0).code);
			}
		} finally {
			// Stopped in finally so port 80 is free for the next test's record server.
			answers.stop(0);
		}
	}
}
