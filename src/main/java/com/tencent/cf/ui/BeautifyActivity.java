/*
 * Shows a photo read from the private file pic_to_beautify.jpg in one of several preview pages,
 * optionally with a nickname caption and a QR code, and then saves or shares it. onCreate picks a
 * PosterSpec from the poster_id extra and builds the civ_0 page. The layout picker, nickname
 * dialog and QR editor change state that composeBitmap, switchFilter and applyQrcode push into the
 * current page, held in filterView. Save and share start ProgressDialogTask with ids 0 and 1, the
 * same ids that fetchResult and handleResult switch on. Bottom-bar highlighting works by setting
 * pendingViewId and then calling updateSelection.
 */
package com.tencent.cf.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.cf.R;
import com.tencent.cf.model.PosterSpec;
import com.tencent.cf.model.QrcodeData;
import com.tencent.cf.preview.DualImagePage;
import com.tencent.cf.preview.PreviewPage;
import com.tencent.cf.preview.QuadImagePage;
import com.tencent.cf.preview.RotatableImagePage;
import com.tencent.cf.preview.RotatableQuadPage;
import com.tencent.cf.preview.SideBySideDualPage;
import com.tencent.cf.preview.SingleImagePage;
import com.tencent.cf.preview.StackedDualPage;
import com.tencent.cf.preview.VerticalRotatablePage;
import com.tencent.cf.task.ApiResult;
import com.tencent.cf.task.ProgressDialogTask;
import com.tencent.cf.task.RequestCallback;
import com.tencent.cf.ui.dialog.TextEditListener;
import com.tencent.cf.ui.dialog.TextInputDialog;
import com.tencent.cf.view.CheckedGroup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BeautifyActivity extends Activity implements View.OnClickListener,
		RequestCallback, TextEditListener {

	/**
	 * Source image handed to every layout except civ_0.
	 */
	Bitmap originalBitmap;
	/**
	 * Photo with the caption drawn on, owned by this class: composeBitmap recycles the previous
	 * one before replacing it, and civ_0 pages display it.
	 */
	private Bitmap previewBitmap;

	private RelativeLayout contentLayout;
	RelativeLayout chooseLayout;
	TextInputDialog textDialog;

	/**
	 * Current preview page, replaced on each switchFilter call and null before the first one.
	 */
	PreviewPage filterView;
	/**
	 * Null when poster_id matched no known drawable, which makes composeBitmap skip the caption.
	 */
	private PosterSpec poster;
	/**
	 * When false, civ_0 uses VerticalRotatablePage; the other pages receive the flag directly.
	 */
	private boolean alternate;
	private Typeface typeface;
	String nickname;
	private boolean showQrcode;
	private QrcodeData qrcodeData;
	/**
	 * Restored into the civ_0 page each time switchFilter rebuilds it.
	 */
	int savedRotation;
	int selectedId;
	private int selectedViewId; // for ui selection
	/**
	 * Id of the bottom-bar view to highlight next; it takes effect only when updateSelection runs.
	 */
	int pendingViewId;

	/**
	 * Moves the highlight from selectedViewId to pendingViewId by toggling each view's selected
	 * state and its R.id.selector child. It returns early when the two already match and skips
	 * whichever lookup finds no view.
	 */
	final void updateSelection() { // 更新UI选择状态
		if (selectedViewId == pendingViewId) {
			return;
		}
		View oldView = findViewById(selectedViewId);
		if (oldView != null) {
			oldView.setSelected(false);
			View selector = oldView.findViewById(R.id.selector);
			if (selector != null) {
				selector.setVisibility(View.INVISIBLE);
			}
		}
		View view = findViewById(pendingViewId);
		if (view != null) {
			view.setSelected(true);
			View selector = view.findViewById(R.id.selector);
			if (selector != null) {
				selector.setVisibility(View.VISIBLE);
			}
		}
		// Recorded even when no view was found, so the next call compares against this id.
		selectedViewId = pendingViewId;
	}

	/**
	 * Shows the progress overlay with the given text and attaches a BeautifyTouchBlocker to it;
	 * handleResult hides it again.
	 */
	private void showProgress(String label) { // 显示处理中的卡片
		ViewGroup layout = (ViewGroup) findViewById(R.id.layout_progress);
		TextView textView = (TextView) layout
				.findViewById(R.id.tv_progress_text);
		layout.setVisibility(View.VISIBLE);
		layout.setOnTouchListener(new BeautifyTouchBlocker(this));
		textView.setText(label);
	}

	final void composeBitmap() { // 加载原图和昵称，合成新的preview图
		Bitmap temp;
		// The photo is reloaded on every call, so the caption is drawn on a fresh copy and not
		// over an earlier caption.
		try (FileInputStream in = openFileInput("pic_to_beautify.jpg")) {
			temp = BitmapFactory.decodeStream(in);
			if (!TextUtils.isEmpty(nickname) && poster != null) {
				Bitmap newBitmap;
				String label;
				// Single-line posters put a space between the two parts; the others break the
				// line.
				if (poster.isSingleLine())
					label = "我是" + nickname + " 也是CFER";
				else
					label = "我是" + nickname + "\n也是CFER";
				int width = temp.getWidth();
				int height = temp.getHeight();
				// The decoded image is copied onto a new ARGB_8888 bitmap of the same size, and
				// the caption is drawn on that copy.
				newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(newBitmap);
				canvas.drawBitmap(temp, 0, 0, new Paint(Paint.ANTI_ALIAS_FLAG));
				TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
				textPaint.setColor(poster.getTextColor());
				textPaint.setTextSize(poster.getTextSize());
				textPaint.setFakeBoldText(true);
				if (typeface == null)
					typeface = Typeface.createFromAsset(getAssets(),
							"font/MicrosoftYaHei.ttf");
				textPaint.setTypeface(typeface);
				// The 240-unit wrap width and the poster's text offsets are in a space 380 units
				// wide, and the scale below maps that space onto the real width.
				StaticLayout layout = new StaticLayout(label, textPaint, 240,
						Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, true);
				// For a photo 760 pixels wide, scale is 2.0, so the layout spans 480 pixels; the
				// translate comes after the scale, so the offsets are doubled too.
				float scale = (float)width / 380f;
				canvas.scale(scale, scale);
				canvas.translate(poster.getTextX(), poster.getTextY());
				layout.draw(canvas);
				temp = newBitmap;
			}
		} catch (IOException e) {
			// If the file is missing or unreadable, null is still pushed to the page and stored
			// below.
			temp = null;
		}
		// Only the civ_0 page shows the captioned image; the other pages use originalBitmap and
		// are left alone.
		if (filterView != null && selectedId == R.id.civ_0) {
			filterView.setBitmap(temp);
		}
		if (previewBitmap != null) {
			previewBitmap.recycle();
		}
		previewBitmap = temp;
	}

	/**
	 * Passes the QR data to the page when showQrcode is set and null otherwise; does nothing
	 * before a page exists.
	 */
	private void applyQrcode() { // 加载二维码
		if (filterView != null) {
			filterView.setQrcode(showQrcode ? qrcodeData : null);
		}
	}

	/**
	 * Clears the content area and builds the page for selectedId. An id outside civ_0 to civ_6
	 * matches no case and leaves filterView as it was.
	 */
	final void switchFilter() { // 切换显示的美化视图
		contentLayout.removeAllViews();
		switch (selectedId) {
		case R.id.civ_0:
			if (alternate) {
				filterView = new RotatableImagePage(this, contentLayout, this);
			} else {
				filterView = new VerticalRotatablePage(this, contentLayout,
						this);
			}
			// Rotation and the QR code carry over only for civ_0; the other layouts start again
			// from originalBitmap.
			filterView.setRotation(savedRotation);
			filterView.setBitmap(previewBitmap);
			applyQrcode();
			break;
		case R.id.civ_1:
			filterView = new DualImagePage(this, contentLayout, alternate);
			filterView.setBitmap(originalBitmap);
			break;
		case R.id.civ_2:
			filterView = new QuadImagePage(this, contentLayout, alternate);
			filterView.setBitmap(originalBitmap);
			break;
		case R.id.civ_3:
			filterView = new SingleImagePage(this, contentLayout, alternate);
			filterView.setBitmap(originalBitmap);
			break;
		case R.id.civ_4:
			filterView = new SideBySideDualPage(this, contentLayout, alternate);
			filterView.setBitmap(originalBitmap);
			break;
		case R.id.civ_5:
			filterView = new StackedDualPage(this, contentLayout, alternate);
			filterView.setBitmap(originalBitmap);
			break;
		case R.id.civ_6:
			filterView = new RotatableQuadPage(this, contentLayout, alternate);
			filterView.setBitmap(originalBitmap);
			break;
		}
	}

	// 以下是保存图片的逻辑

	// 回调保存图片
	private boolean saveImage() {
		if (filterView != null) {
			// The rendered bitmap is recycled in the finally block whether or not the write
			// succeeds.
			Bitmap bitmap = filterView.render(true);
			try { // 保存到 sdcard
				File sd = Environment.getExternalStorageDirectory();
				File dir = new File(sd, "CF就要痛快玩/美化");
				dir.mkdirs();
				Date date = new Date();
				Locale locale = Locale.getDefault();
				// The name is the current local time with hyphens between hours, minutes and
				// seconds, so each save creates a new file unless two saves fall in the same
				// second.
				String fileName = String.valueOf(new SimpleDateFormat(
						"yyyy-MM-dd HH-mm-ss", locale).format(date)) + ".jpg";
				File media = new File(dir, fileName);
				FileOutputStream out = new FileOutputStream(media);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
				try {
					// A failed media scan is ignored, because the file is already written and the
					// save still counts as a success.
					MediaScannerConnection.scanFile(this,
							new String[] { media.getPath() },
							new String[] { "image/jpeg" }, null);
				} catch (Exception ignored) {

				}
				return true;
			} catch (Exception e) {
				return false;
			} finally {
				try {
					bitmap.recycle();
				} catch (Exception ignored) {

				}
			}
		}
		return false;
	}

	private boolean saveShareImage() { // 类似，不过保存在私有目录，只保留一张
		try {
			Bitmap bitmap = filterView.render(true);
			// Fixed name in the app's files directory, so each share overwrites the previous
			// image.
			File media = new File(getFilesDir(), "pic_to_share.jpg");
			FileOutputStream out = new FileOutputStream(media);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			try {
				bitmap.recycle();
			} catch (Exception ignored) {

			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public final ApiResult fetchResult(int id) { // 保存的callback
		// The code starts at -10 and becomes 0 only when the chosen save returns true; ids other
		// than 0 and 1 keep -10.
		ApiResult result = new ApiResult(-10);
		switch (id) {
		case 0:
			if (saveImage())
				result.code = 0;
			break;
		case 1:
			if (saveShareImage())
				result.code = 0;
			break;
		}
		return result;
	}

	@Override
	public final void onTextEdited(int id, EditText input, Editable e) {
		// Caps the nickname at four characters. Typing a fifth character at the end of "abcd" puts
		// the cursor at 5, so delete(4, 5) restores "abcd", and the cursor then moves to the end.
		if (e.toString().length() > 4) {
			int selectionStart = input.getSelectionStart(); // 光标开始位置
			int selectionEnd = input.getSelectionEnd(); // 光标结束位置
			Toast.makeText(this, "字数超过限制", Toast.LENGTH_SHORT).show();
			e.delete(selectionStart - 1, selectionEnd);
			input.setText(e);
			input.setSelection(e.length());
		}
	}

	@Override
	public final void handleResult(ApiResult apiResult, int id) {
		ViewGroup layout = (ViewGroup) findViewById(R.id.layout_progress);
		layout.setVisibility(View.GONE); // 在结果回调时移除加载画面
		switch (id) {
		case 0:
			if (apiResult.isSuccess()) {
				Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case 1:
			if (apiResult.isSuccess()) {
				// On success the share screen opens, and the zeroed pendingViewId is applied by
				// onResume when this activity returns; the failure branch clears the highlight at
				// once.
				Intent intent = new Intent(this, ShareActivity.class);
				intent.putExtra("share_app", false);
				startActivity(intent);
				pendingViewId = 0;
			} else {
				Toast.makeText(this, "图片合成失败", Toast.LENGTH_SHORT).show();
				pendingViewId = 0;
				updateSelection();
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 comes from the QR editor started in onClick; a missing qrcode_show extra
		// counts as shown.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
			showQrcode = data.getBooleanExtra("qrcode_show", true);
			qrcodeData = (QrcodeData) data.getParcelableExtra("qrcode_data");
			applyQrcode();
		}
	}

	@Override
	public void onBackPressed() {
		// Starts MainActivity before the default back handling finishes this screen.
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Branches that return keep their new selection. Branches that break fall through to the
		// end of the method, which empties the picker and clears the highlight.
		switch (v.getId()) {
		case R.id.iv_top_back:
			onBackPressed();
			break;
		case R.id.iv_top_save:
			showProgress("图片保存");
			ProgressDialogTask.create(this, this).start(0);
			break;
		case R.id.layout_bottom_text_info:
			// Tapping while already selected breaks out instead, so the end of onClick deselects
			// it and the button acts as a toggle.
			if (selectedViewId != R.id.layout_bottom_text_info) {
				pendingViewId = R.id.layout_bottom_text_info;
				chooseLayout.removeAllViews();
				updateSelection();
				// The dialog is built once and reused; btn_reset sets it to null so a new one is
				// built next time.
				if (textDialog == null) {
					textDialog = new TextInputDialog(this);
					textDialog.setOnDismissListener(new BeautifyDismissListener(
							this));
				}
				textDialog.showTitledInput("输入您的呢称", nickname, this,
						"请输入文字，例：司马光");
				return;
			}
			break;
		case R.id.iv_qrcode:
		case R.id.layout_bottom_qrcode:
			chooseLayout.removeAllViews();
			pendingViewId = R.id.layout_bottom_qrcode;
			updateSelection();
			Intent qrcodeIntent = new Intent(this, QrcodeActivity.class);
			// The current data goes to the editor, and its result arrives in onActivityResult
			// under request code 1.
			qrcodeIntent.putExtra("qrcode_data", qrcodeData);
			startActivityForResult(qrcodeIntent, 1);
			// onResume applies this cleared selection when the editor closes.
			pendingViewId = 0;
			return;
		case R.id.layout_bottom_share:
			showProgress("图片合成");
			chooseLayout.removeAllViews();
			// The share entry stays highlighted until handleResult for id 1 resets pendingViewId.
			pendingViewId = R.id.layout_bottom_share;
			updateSelection();
			ProgressDialogTask.create(this, this).start(1);
			return;
		case R.id.layout_bottom_layout:
			if (selectedViewId != R.id.layout_bottom_layout) {
				pendingViewId = R.id.layout_bottom_layout;
				updateSelection();
				chooseLayout.removeAllViews();
				LayoutInflater inflater = LayoutInflater.from(this);
				inflater.inflate(R.layout.layout_choose, chooseLayout);
				CheckedGroup imageGroup =
						(CheckedGroup) chooseLayout.findViewById(R.id.checked_group_image);
				CheckedGroup textGroup =
						(CheckedGroup) chooseLayout.findViewById(R.id.checked_group_text);
				imageGroup.setDefaultCheckedId(R.id.civ_0);
				textGroup.setDefaultCheckedId(R.id.ctv_0);
				imageGroup.setOnCheckedIdListener(new BeautifyCheckListener(this,
						textGroup));
				// Checks the layout already showing, after the defaults are set and the listener
				// is attached.
				imageGroup.checkById(selectedId);
				return;
			}
			break;
		case R.id.iv_rotate:
			if (filterView != null) {
				filterView.rotateClockwise();
			}
			break;
		case R.id.iv_restore:
			if (filterView != null) {
				filterView.reset();
			}
			break;
		case R.id.btn_reset:
			// nickname is cleared before composeBitmap so the rebuilt preview has no caption, and
			// qrcodeData is cleared before applyQrcode so the page gets null even if showQrcode is
			// set.
			filterView.reset();
			textDialog = null;
			nickname = null;
			composeBitmap();
			qrcodeData = null;
			applyQrcode();
			break;
		}
		chooseLayout.removeAllViews();
		pendingViewId = 0;
		updateSelection();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beautify);
		findViewById(R.id.layout_container).setOnClickListener(this);
		findViewById(R.id.iv_top_back).setOnClickListener(this);
		findViewById(R.id.iv_top_save).setOnClickListener(this);
		findViewById(R.id.layout_bottom_text_info).setOnClickListener(this);
		findViewById(R.id.layout_bottom_share).setOnClickListener(this);
		findViewById(R.id.layout_bottom_layout).setOnClickListener(this);
		findViewById(R.id.layout_bottom_qrcode).setOnClickListener(this);
		contentLayout = (RelativeLayout) findViewById(R.id.layout_content);
		contentLayout.removeAllViews();
		chooseLayout = (RelativeLayout) findViewById(R.id.layout_choose);
		chooseLayout.removeAllViews();

		Intent intent = getIntent();

		// If the file is missing, previewBitmap stays null and the first civ_0 page gets null.
		try (FileInputStream in = openFileInput("pic_to_beautify.jpg")) { // 尝试读图
			previewBitmap = BitmapFactory.decodeStream(in);
		} catch (IOException ignored) {

		}

		// 处理海报
		PosterSpec newSpec;
		switch (intent.getIntExtra("poster_id", 0)) { // 注意的是poster_id为图标
		case R.drawable.poster_1:
			newSpec = new PosterSpec(265, 36, 0xFF024649);
			break;
		case R.drawable.poster_2:
			newSpec = new PosterSpec(265, 36, 0xFFFFFFFF);
			break;
		case R.drawable.poster_3:
			newSpec = new PosterSpec(268, 381, 0xFF000000);
			break;
		case R.drawable.poster_4:
			newSpec = new PosterSpec(265, 36, 0xFFFFFFFF);
			break;
		case R.drawable.poster_5:
			newSpec = new PosterSpec();
			break;
		case R.drawable.poster_6:
			newSpec = new PosterSpec(258, 320, 0xFF7F4329);
			break;
		case R.drawable.poster_7:
			newSpec = new PosterSpec(265, 36, 0xFFFFFFFF);
			break;
		case R.drawable.poster_8:
			newSpec = new PosterSpec(272, 496, 0xFFFFFFFF);
			break;
		case R.drawable.poster_9:
			newSpec = new PosterSpec(32, 316, 0xFF38C5FD);
			break;
		// An unknown or missing poster_id leaves poster null, so composeBitmap draws no caption.
		default:
			newSpec = null;
			break;
		}
		this.poster = newSpec;
		// 这里开始初始化默认滤镜
		selectedId = R.id.civ_0;
		alternate = false;
		// With civ_0 and alternate false, the first page is a VerticalRotatablePage showing
		// previewBitmap.
		switchFilter();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Applies any pendingViewId set before another screen opened, such as the QR editor or the
		// share screen.
		updateSelection();
	}
}
