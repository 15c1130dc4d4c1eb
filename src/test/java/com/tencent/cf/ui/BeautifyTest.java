/*
 * Robolectric tests of BeautifyActivity, which opens on the picture the camera screen wrote to
 * pic_to_beautify.jpg. Helpers write a black picture, open the activity with a poster id, click
 * and idle the main looper, and find the box of near-white pixels, so a drawn nickname shows up as
 * light pixels at its spec's place. The tests cover the nickname dialog and its cap, the layout
 * pages, rotation, restore and reset, the QR code editor result, saving, sharing and going back.
 */
package com.tencent.cf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.cf.R;
import com.tencent.cf.TestSupport;
import com.tencent.cf.model.QrcodeData;
import com.tencent.cf.ui.util.QrCodeUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BeautifyTest {

	private BeautifyActivity activity;

	/** What the camera leaves: a black 380x576 picture, the frame size the nickname is placed in. */
	private void open(int posterId) throws Exception {
		Bitmap picture = Bitmap.createBitmap(380, 576, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLACK);
		// The file is written before the activity is built so it is there from the start; quality
		// 100 keeps JPEG noise far below the 160 threshold lightBox uses.
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pic_to_beautify.jpg");
		picture.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file));
		activity = Robolectric.buildActivity(BeautifyActivity.class,
				new Intent().putExtra("poster_id", posterId)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Bitmap shown(int id) {
		// Throws ClassCastException if the view holds anything but a BitmapDrawable; assertSame
		// relies on getting the very Bitmap object shown.
		return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types into the nickname dialog one character at a time, then presses a button. */
	private void editNickname(String typed, int button) {
		click(R.id.layout_bottom_text_info);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(activity.findViewById(R.id.layout_bottom_text_info).isSelected());
		assertEquals("输入您的呢称", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
		EditText input = (EditText) dialog.findViewById(R.id.et_text);
		for (char c : typed.toCharArray()) {
			// Inserting one character at a time at the cursor makes every keystroke pass the
			// field's filters and watchers, which the four-character cap and its toast react to.
			input.getText().insert(input.getSelectionStart(), String.valueOf(c));
		}
		dialog.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The box around the light pixels that the nickname drew on the black picture. */
	private static Rect lightBox(Bitmap bitmap) {
		// The box starts inverted, left 380 and right -1 for the camera picture, so with no light
		// pixel it stays empty; Rect.union widens it for each light pixel found.
		Rect box = new Rect(bitmap.getWidth(), bitmap.getHeight(), -1, -1);
		for (int y = 0; y < bitmap.getHeight(); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				int pixel = bitmap.getPixel(x, y);
				// All three channels above 160 picks out white text and leaves the black
				// background and JPEG noise out.
				if (Color.red(pixel) > 160 && Color.green(pixel) > 160 && Color.blue(pixel) > 160) {
					box.union(x, y);
				}
			}
		}
		return box;
	}

	@Test
	public void nicknameIsCappedAndDrawnAtThePostersPlace() throws Exception {
		open(R.drawable.poster_2);
		Bitmap original = shown(R.id.iv_image);
		assertEquals(380, original.getWidth());
		assertTrue(lightBox(original).isEmpty());

		editNickname("ABCDE", R.id.btn_ok);
		assertEquals("字数超过限制", ShadowToast.getTextOfLatestToast());
		// Five letters typed, four kept: the fifth only raises the toast.
		assertEquals("ABCD", activity.nickname);
		assertFalse(activity.findViewById(R.id.layout_bottom_text_info).isSelected());
		Bitmap named = shown(R.id.iv_image);
		Rect box = lightBox(named);
		// poster_2 writes white two-line text from (265, 36)
		assertTrue(box.toString(), box.left >= 265 && box.left < 280 && box.top >= 36 && box.top < 50);
		// More than 30 px of height at text size 20 means the name wrapped onto a second line, as
		// the three-argument PosterSpec allows.
		assertTrue(box.toString(), box.height() > 30);

		// the same name recomposes nothing; cancel keeps the old name
		editNickname("", R.id.btn_ok);
		assertSame(named, shown(R.id.iv_image));
		editNickname("X", R.id.btn_cancel);
		assertEquals("ABCD", activity.nickname);
		assertSame(named, shown(R.id.iv_image));
	}

	@Test
	public void singleLinePosterAndUnknownPoster() throws Exception {
		open(R.drawable.poster_5);
		editNickname("AB", R.id.btn_ok);
		Rect box = lightBox(shown(R.id.iv_image));
		// The box matches the no-argument PosterSpec: left 20 to 34, top from 20, and under 30 px
		// high, one row at size 20.
		assertTrue(box.toString(), box.left >= 20 && box.left < 35 && box.top >= 20 && box.height() < 30);

		// No poster has id 0, and the picture stays without light pixels after the same edit.
		open(0);
		editNickname("AB", R.id.btn_ok);
		assertTrue(lightBox(shown(R.id.iv_image)).isEmpty());
	}

	@Test
	public void layoutPagesShowSnapshotsAndTheRotationComesBack() throws Exception {
		open(R.drawable.poster_1);
		// One quarter turn makes the 380x576 picture 576 wide; the page view's size is recorded
		// after it to compare snapshots with.
		click(R.id.iv_rotate);
		assertEquals(576, shown(R.id.iv_image).getWidth());
		View page = activity.findViewById(R.id.iv_image);
		int width = page.getWidth(), height = page.getHeight();

		click(R.id.layout_bottom_layout);
		assertTrue(activity.findViewById(R.id.layout_bottom_layout).isSelected());
		assertTrue(((Checkable) activity.findViewById(R.id.civ_0)).isChecked());
		int[] images = { R.id.civ_1, R.id.civ_2, R.id.civ_3, R.id.civ_4, R.id.civ_5, R.id.civ_6 };
		int[] texts = { R.id.ctv_1, R.id.ctv_2, R.id.ctv_3, R.id.ctv_4, R.id.ctv_5, R.id.ctv_6 };
		// pages 1, 4 and 5 turn the snapshot a quarter; 2, 3 and 6 show it as it is
		boolean[] turned = { true, false, false, true, true, false };
		for (int i = 0; i < images.length; i++) {
			click(images[i]);
			// Picking a layout page removes iv_image from the hierarchy; the snapshot shows in
			// iv_image_1 instead.
			assertNull(activity.findViewById(R.id.iv_image));
			Bitmap snapshot = shown(R.id.iv_image_1);
			// A turned snapshot swaps the page's sides, so a W x H page becomes H wide and W high.
			assertEquals(turned[i] ? height : width, snapshot.getWidth());
			assertEquals(turned[i] ? width : height, snapshot.getHeight());
			assertTrue(((Checkable) activity.findViewById(texts[i])).isChecked());
			assertFalse(((Checkable) activity.findViewById(R.id.ctv_0)).isChecked());
			// While a layout page is shown, both nickname entries are disabled.
			assertFalse(activity.findViewById(R.id.layout_bottom_text_info).isEnabled());
			assertFalse(activity.findViewById(R.id.item_text_info).isEnabled());
		}

		// closed and opened again, the panel marks the chosen layout's label
		click(R.id.layout_bottom_qrcode);
		click(R.id.layout_bottom_layout);
		assertTrue(((Checkable) activity.findViewById(R.id.civ_6)).isChecked());
		assertTrue(((Checkable) activity.findViewById(R.id.ctv_6)).isChecked());
		assertFalse(((Checkable) activity.findViewById(R.id.ctv_0)).isChecked());

		click(R.id.civ_0);
		// Returning to civ_0 brings iv_image back still rotated, 576 wide, and re-enables the
		// nickname entries.
		assertEquals(576, shown(R.id.iv_image).getWidth());
		assertTrue(((Checkable) activity.findViewById(R.id.ctv_0)).isChecked());
		assertTrue(activity.findViewById(R.id.layout_bottom_text_info).isEnabled());
		assertTrue(activity.findViewById(R.id.item_text_info).isEnabled());
	}

	private Intent qrcodeResult(QrcodeData data, boolean show) {
		// The extras a QR code editor result carries in these tests: the data and whether to show
		// it.
		return new Intent().putExtra("qrcode_data", data).putExtra("qrcode_show", show);
	}

	@Test
	public void rotateRestoreAndReset() throws Exception {
		open(R.drawable.poster_2);
		editNickname("AB", R.id.btn_ok);
		Bitmap named = shown(R.id.iv_image);
		click(R.id.iv_rotate);
		click(R.id.iv_rotate);
		// Two quarter turns bring the width back to 380, but the result is a new bitmap, not the
		// named one.
		assertEquals(380, shown(R.id.iv_image).getWidth());
		assertNotSame(named, shown(R.id.iv_image));
		click(R.id.iv_restore);
		// Restore goes back to the exact bitmap shown before rotating, the one with the name
		// drawn.
		assertSame(named, shown(R.id.iv_image));

		QrcodeData data = new QrcodeData();
		data.setName("Alice");
		activity.onActivityResult(1, Activity.RESULT_OK, qrcodeResult(data, true));
		click(R.id.iv_rotate);
		// Reset drops rotation, nickname and QR code together: width 380, no name, no light
		// pixels, QR view gone.
		click(R.id.btn_reset);
		assertEquals(380, shown(R.id.iv_image).getWidth());
		assertNull(activity.nickname);
		assertTrue(lightBox(shown(R.id.iv_image)).isEmpty());
		assertEquals(View.GONE, activity.findViewById(R.id.iv_qrcode).getVisibility());
	}

	@Test
	public void qrcodeEditorResultIsOverlaid() throws Exception {
		open(R.drawable.poster_1);
		click(R.id.layout_bottom_qrcode);
		assertTrue(activity.findViewById(R.id.layout_bottom_qrcode).isSelected());
		// Consumes the started-for-result intent; request code 1 is the one the onActivityResult
		// calls in these tests reuse.
		ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(QrcodeActivity.class.getName(), editor.intent.getComponent().getClassName());
		assertEquals(1, editor.requestCode);
		// No QR code yet, so the editor starts without qrcode_data.
		assertNull(editor.intent.getParcelableExtra("qrcode_data"));

		QrcodeData data = new QrcodeData();
		data.setName("Alice");
		data.setPhone("123");
		shadowOf(activity).receiveResult(editor.intent, Activity.RESULT_OK, qrcodeResult(data, true));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_qrcode).getVisibility());
		// With no bitmap of its own, the overlay is generated from the fields, name then phone,
		// each followed by a space, as an 88x88 code.
		assertTrue(QrCodeUtils.createQrCode("Alice 123 ", 88, 88).sameAs(shown(R.id.iv_qrcode)));

		click(R.id.iv_qrcode);
		editor = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1, editor.requestCode);
		// Tapping the overlay reopens the editor with the data last returned.
		assertEquals("Alice", ((QrcodeData) editor.intent.getParcelableExtra("qrcode_data")).getName());

		Bitmap own = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
		data.setQrcode(own);
		// A QrcodeData carrying its own bitmap is shown as given, not regenerated.
		activity.onActivityResult(1, Activity.RESULT_OK, qrcodeResult(data, true));
		assertTrue(own.sameAs(shown(R.id.iv_qrcode)));

		activity.onActivityResult(1, Activity.RESULT_OK, qrcodeResult(data, false));
		assertEquals(View.GONE, activity.findViewById(R.id.iv_qrcode).getVisibility());
	}

	@Test
	public void saveWritesThePageWithItsQrcode() throws Exception {
		open(R.drawable.poster_1);
		QrcodeData data = new QrcodeData();
		data.setName("Alice");
		activity.onActivityResult(1, Activity.RESULT_OK, qrcodeResult(data, true));
		shadowOf(Looper.getMainLooper()).idle();
		View page = activity.findViewById(R.id.iv_image);
		View qrcode = activity.findViewById(R.id.iv_qrcode);

		click(R.id.iv_top_save);
		// The progress card is visible straight after the click, before the pool thread finishes.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_progress).getVisibility());
		TestSupport.waitFor(() -> activity.findViewById(R.id.layout_progress).getVisibility() == View.GONE);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		File[] saved = new File(Environment.getExternalStorageDirectory(), "CF就要痛快玩/美化").listFiles();
		assertEquals(1, saved.length);
		// The name is the save time as year-month-day hour-minute-second with a .jpg extension.
		assertTrue(saved[0].getName().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}-\\d{2}-\\d{2}\\.jpg"));
		Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
		// The saved JPEG has the page view's size, not the 380x576 picture's.
		assertEquals(page.getWidth(), jpeg.getWidth());
		assertEquals(page.getHeight(), jpeg.getHeight());
		// the QR code's light margin, then its dark finder corner
		assertTrue(Color.red(jpeg.getPixel(qrcode.getLeft() + 1, qrcode.getTop() + 1)) > 200);
		// Thresholds of 200 and 60 leave room for JPEG shifting pixel values.
		assertTrue(Color.red(jpeg.getPixel(qrcode.getLeft() + 6, qrcode.getTop() + 6)) < 60);
	}

	@Test
	public void saveFailureShowsToast() throws Exception {
		open(R.drawable.poster_1);
		// A plain file where the save folder's parent must go makes creating the folder fail.
		new File(Environment.getExternalStorageDirectory(), "CF就要痛快玩").createNewFile();
		click(R.id.iv_top_save);
		TestSupport.waitFor(() -> activity.findViewById(R.id.layout_progress).getVisibility() == View.GONE);
		assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareWritesThePictureAndOpensShare() throws Exception {
		open(R.drawable.poster_1);
		click(R.id.layout_bottom_share);
		assertTrue(activity.findViewById(R.id.layout_bottom_share).isSelected());
		// peekNextStartedActivity leaves the intent queued for the getNextStartedActivity call
		// below.
		TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		// The default is true, so only an explicit false passes: a picture share, unlike the app
		// share from the main tabs.
		assertFalse(share.getBooleanExtra("share_app", true));
		Bitmap written = BitmapFactory.decodeFile(new File(activity.getFilesDir(), "pic_to_share.jpg").getPath());
		assertEquals(activity.findViewById(R.id.iv_image).getWidth(), written.getWidth());
	}

	@Test
	public void backReopensMain() throws Exception {
		open(R.drawable.poster_1);
		click(R.id.iv_top_back);
		// Back starts MainActivity explicitly and finishes this screen.
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
