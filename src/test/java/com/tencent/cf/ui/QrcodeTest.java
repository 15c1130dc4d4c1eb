/*
 * Tests the QR code editor, which receives a QrcodeData in "qrcode_data" and edits each field
 * through a dialog. It counts characters across all fields against a limit of 120, and it finishes
 * with RESULT_OK, returning the data and a "qrcode_show" flag. Further tests cover picking a
 * picture that replaces the text fields, both cancel paths, parceling the data, and a QR bitmap
 * that ZXing decodes back to its text. The helpers share the activity field, so open must run
 * before text, edit or result.
 */
package com.tencent.cf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.cf.R;
import com.tencent.cf.model.QrcodeData;
import com.tencent.cf.ui.util.QrCodeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QrcodeTest {

	/**
	 * Set by open and read by every helper; the cancel-prompt test reopens it on each loop pass.
	 */
	private QrcodeActivity activity;

	/** Opens the editor the way the picture editor does, with its current data. */
	private void open(QrcodeData data) {
		// Passing null puts a null extra, which the editor treats as nothing entered yet.
		activity = Robolectric.buildActivity(QrcodeActivity.class,
				new Intent().putExtra("qrcode_data", data)).setup().get();
	}

	private static QrcodeData named(String name) {
		QrcodeData data = new QrcodeData();
		data.setName(name);
		return data;
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Clicks a field, types into the dialog one character at a time, and presses OK. */
	private EditText edit(int field, String typed) {
		activity.findViewById(field).performClick();
		// The dialog opened by the field click is taken to be the latest dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText input = (EditText) dialog.findViewById(R.id.et_text);
		for (char c : typed.toCharArray()) {
			// Inserting at the cursor one character at a time gives the editor's text watcher one
			// change per keystroke, and the limit test depends on that.
			input.getText().insert(input.getSelectionStart(), String.valueOf(c));
		}
		dialog.findViewById(R.id.btn_ok).performClick();
		// Idling runs the work posted when the dialog closes, so the field holds the new text
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return input;
	}

	/**
	 * Both checks come first, so a failure shows the activity did not finish with OK rather than
	 * surfacing later as a null intent.
	 */
	private Intent result() {
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		return shadowOf(activity).getResultIntent();
	}

	@Test
	public void editFieldsAndReturnTheData() {
		open(named("Alice"));
		assertEquals("Alice", text(R.id.et_url));
		// The five characters of the name count against the limit of 120.
		assertEquals("5/120", text(R.id.tv_text_limit));

		activity.findViewById(R.id.et_url).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Alice", ((EditText) dialog.findViewById(R.id.et_text)).getText().toString());
		((EditText) dialog.findViewById(R.id.et_text)).append("x");
		// Cancel throws away the appended character, so the field keeps its text.
		dialog.findViewById(R.id.btn_cancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Alice", text(R.id.et_url));

		EditText input = edit(R.id.et_contact_phone, "123");
		assertEquals(InputType.TYPE_CLASS_PHONE, input.getInputType());
		assertEquals("123", text(R.id.et_contact_phone));
		// The five name characters plus three typed digits give 8/120, so the counter covers every
		// field.
		assertEquals("8/120", text(R.id.tv_text_limit));

		activity.findViewById(R.id.iv_ok).performClick();
		Intent result = result();
		QrcodeData data = result.getParcelableExtra("qrcode_data");
		assertEquals("Alice", data.getName());
		assertEquals("123", data.getPhone());
		// The email field, never edited, comes back as an empty string and not as null.
		assertEquals("", data.getEmail());
		assertTrue(result.getBooleanExtra("qrcode_show", false));
	}

	@Test
	public void typingPastTheLimitRemovesTheCharacter() {
		// A name of 118 characters leaves room for two: b and c reach 120, d would make 121, so d
		// raises the limit toast and is removed from both the dialog and the field.
		open(named(new String(new char[118]).replace('\0', 'a')));
		EditText input = edit(R.id.et_base, "bcd");
		assertEquals("字数超过限制", ShadowToast.getTextOfLatestToast());
		assertEquals("bc", input.getText().toString());
		assertEquals("bc", text(R.id.et_base));
		assertEquals("120/120", text(R.id.tv_text_limit));
	}

	@Test
	public void galleryPictureReplacesTheFieldsUntilDeleted() {
		open(null);
		activity.findViewById(R.id.layout_other).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		// The pick request asks for an 80-pixel output width, which matches the 80x80 bitmap
		// returned below.
		assertEquals(80, pick.intent.getIntExtra("outputX", 0));
		Bitmap picture = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
		// The picked picture comes back as a Bitmap in the "data" extra of the result.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		ImageView shown = (ImageView) activity.findViewById(R.id.iv_other_qrcode);
		assertTrue(((BitmapDrawable) shown.getDrawable()).getBitmap().sameAs(picture));
		assertFalse(activity.findViewById(R.id.et_url).isEnabled());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_other_delete).getVisibility());

		activity.findViewById(R.id.iv_other_delete).performClick();
		// After delete, the drawable holds no bitmap, the text fields are enabled again, the
		// delete button is gone, and the returned data carries no QR picture.
		assertNull(((BitmapDrawable) shown.getDrawable()).getBitmap());
		assertTrue(activity.findViewById(R.id.et_contact_email).isEnabled());
		assertEquals(View.GONE, activity.findViewById(R.id.iv_other_delete).getVisibility());
		activity.findViewById(R.id.iv_ok).performClick();
		assertNull(((QrcodeData) result().getParcelableExtra("qrcode_data")).getQrcode());
	}

	@Test
	public void cancelWithNothingEnteredHidesTheCode() {
		open(null);
		// With no data given, cancel finishes at once with show false and no prompt.
		activity.findViewById(R.id.iv_cancel).performClick();
		assertFalse(result().getBooleanExtra("qrcode_show", true));
	}

	@Test
	public void cancelAsksWhetherToKeepEarlierData() {
		// Each answer to the keep-data prompt runs on a freshly opened editor.
		for (int button : new int[] { R.id.btn_ok, R.id.btn_cancel }) {
			open(named("Alice"));
			activity.findViewById(R.id.iv_cancel).performClick();
			Dialog prompt = ShadowDialog.getLatestDialog();
			assertEquals("是否保留上一次二维码数据?", ((TextView) prompt.findViewById(R.id.tv_text)).getText().toString());
			assertFalse(activity.isFinishing());
			prompt.findViewById(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent result = result();
			assertFalse(result.getBooleanExtra("qrcode_show", true));
			// OK starts fresh; cancel keeps the earlier data
			String name = ((QrcodeData) result.getParcelableExtra("qrcode_data")).getName();
			// OK returns data without a name, while cancel returns the name that was passed in.
			assertEquals(button == R.id.btn_ok ? null : "Alice", name);
		}
	}

	@Test
	public void dataSurvivesAParcel() {
		QrcodeData data = named("Alice");
		data.setTitle("t");
		data.setCompany("c");
		data.setDepartment("d");
		data.setPhone("1");
		data.setEmail("e");
		data.setQrcode(Bitmap.createBitmap(3, 5, Bitmap.Config.ARGB_8888));
		Parcel parcel = Parcel.obtain();
		data.writeToParcel(parcel, 0);
		// The position must go back to 0 after writing, or the creator would read from the end of
		// the parcel.
		parcel.setDataPosition(0);
		QrcodeData copy = (QrcodeData) QrcodeData.CREATOR.createFromParcel(parcel);
		// Each of the six text fields is followed by a space, which is why the text ends in one.
		assertEquals("Alice t c d 1 e ", copy.toText());
		// The 3x5 size is not square, so checking the height of 5 would catch swapped dimensions.
		assertEquals(5, copy.getQrcode().getHeight());
	}

	@Test
	public void qrCodeDecodesBackToItsText() throws Exception {
		Bitmap code = QrCodeUtils.createQrCode("Alice 123 ", 88, 88);
		assertEquals(code.getWidth(), code.getHeight());
		// The bitmap's ARGB pixels are read into an array, binarized and decoded by ZXing; the
		// text must come back exactly, trailing space included. Empty text yields null rather than
		// a bitmap.
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
		assertEquals("Alice 123 ", new QRCodeReader().decode(binary).getText());
		assertNull(QrCodeUtils.createQrCode("", 88, 88));
	}
}
