/*
 * Shows the wallpapers in a Gallery and lets the user set the selected image as the system
 * wallpaper or save it as a JPEG on external storage. Each button shows a touch-blocking progress
 * overlay and starts a ProgressDialogTask with job 0 (set) or 1 (save). fetchResult does the work
 * for that job id, and handleResult hides the overlay and shows a toast. onCreate sets
 * portraitLayout and centerBitmap, which decide which image the adapter shows and whether the
 * bitmap is centred before it is applied.
 */
package com.tencent.cf.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.cf.R;
import com.tencent.cf.model.LabelItem;
import com.tencent.cf.task.ApiResult;
import com.tencent.cf.task.ProgressDialogTask;
import com.tencent.cf.task.RequestCallback;
import com.tencent.cf.ui.util.WallpaperRepository;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 壁纸设置
 * 
 */
public class WallpaperSetActivity extends Activity implements View.OnClickListener, RequestCallback {
	private Gallery gallery;
	/**
	 * LabelItem list from WallpaperRepository; it is shared with the adapter and indexed by the
	 * gallery position when saving.
	 */
	private List wallpapers;
	/**
	 * When set, applyWallpaper draws the image centred on a canvas of the desired wallpaper size
	 * before applying it.
	 */
	private boolean centerBitmap;
	/**
	 * Read by WallpaperGalleryAdapter on each getView call to choose portrait over landscape
	 * images.
	 */
	boolean portraitLayout;

	/**
	 * Returns true only when a bitmap was found and setWallpaper succeeded; an IOException gives
	 * false.
	 */
	private boolean applyWallpaper() {
		Bitmap bitmap = getCurrentBitmap();

		if (null != bitmap) {
			if (centerBitmap) {
				int width = getWallpaperDesiredMinimumWidth();
				int height = getWallpaperDesiredMinimumHeight();
				Bitmap container = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

				// The offsets centre the image: a 480x800 image on a 960x800 canvas is drawn at
				// (240, 0). A larger image gets negative offsets and is cropped evenly on both
				// sides.
				new Canvas(container).drawBitmap(bitmap, (width - bitmap.getWidth()) / 2, (height - bitmap.getHeight()) / 2,
						new Paint(Paint.FILTER_BITMAP_FLAG));
				bitmap = container;
			}
			try {
				setWallpaper(bitmap);
				return true;
			} catch (IOException e) {
			}
		}
		return false;
	}

	/**
	 * Reads the bitmap from the selected gallery view, relying on the adapter making every item an
	 * ImageView. It returns null when there is no drawable or it is not a BitmapDrawable.
	 */
	private Bitmap getCurrentBitmap() {
		Drawable drawable = ((ImageView) gallery.getSelectedView()).getDrawable();
		Bitmap bitmap = null;

		if (null != drawable && drawable instanceof BitmapDrawable) {
			try {
				bitmap = ((BitmapDrawable) drawable).getBitmap();
			} catch (Exception e) {
			}
		}
		return bitmap;
	}

	/**
	 * Runs the work for the job id passed to ProgressDialogTask.start: 0 applies the wallpaper and
	 * 1 saves it to a file.
	 */
	@Override
	public final ApiResult fetchResult(int jobId) {
		// The code starts at -10 and becomes 0 only when the job succeeds, so an unknown job id
		// keeps -10.
		ApiResult result = new ApiResult(-10);

		switch (jobId) {
		case 0:
			if (applyWallpaper()) {
				result.code = 0;
			}
			break;
		case 1:
			if (saveWallpaperToFile()) {
				result.code = 0;
			}
			break;
		}
		return result;
	}

	@Override
	public final void handleResult(ApiResult result, int jobId) {
		// Hides the overlay shown by showProgress, then reports the outcome for the job id.
		ViewGroup progress = (ViewGroup) findViewById(R.id.layout_progress);

		progress.setVisibility(View.GONE);

		switch (jobId) {
		case 0:
			if (result.isSuccess()) {
				Toast.makeText(this, "设置壁纸成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "设置壁纸失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case 1:
			if (result.isSuccess()) {
				Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/** 将壁纸保存到SD卡目录下 */
	private boolean saveWallpaperToFile() {
		Bitmap bitmap = getCurrentBitmap();
		boolean success = false;

		try {
			// The result of mkdirs is ignored; if the folder is missing, FileOutputStream fails
			// and the outer catch returns false.
			File sdcard = new File(Environment.getExternalStorageDirectory(), "CF就要痛快玩/壁纸");

			sdcard.mkdirs();

			int idx = gallery.getSelectedItemPosition();
			// The file is named after the selected item's label, so saving the same wallpaper
			// again overwrites the same file.
			File file = new File(sdcard, ((LabelItem) wallpapers.get(idx)).getLabel() + ".jpg");

			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();

			try {
				// Asks the media scanner to index the new file; a failure here is ignored and does
				// not undo the save.
				MediaScannerConnection.scanFile(this, new String[] { file.getPath() },
						new String[] { "image/jpeg" }, null);
			} catch (Exception e) {
			}
			success = true;
		} catch (Exception e) {
		}
		return success;
	}

	/**
	 * Shows the overlay with the given text and attaches a WallpaperTouchBlocker, so touches do
	 * not reach the controls below while a job runs.
	 */
	private void showProgress(String text) {
		ViewGroup progress = (ViewGroup) findViewById(R.id.layout_progress);
		TextView textView = (TextView) progress.findViewById(R.id.tv_progress_text);

		progress.setVisibility(View.VISIBLE);
		progress.setOnTouchListener(new WallpaperTouchBlocker(this));
		textView.setText(text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_wallpaper_set:
			showProgress("设置壁纸");
			ProgressDialogTask.create(this, this).start(0);
			break;
		case R.id.iv_wallpaper_save:
			showProgress("保存壁纸");
			ProgressDialogTask.create(this, this).start(1);
			break;
		case R.id.iv_back:
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallpaper_set);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.iv_wallpaper_set).setOnClickListener(this);
		findViewById(R.id.iv_wallpaper_save).setOnClickListener(this);

		wallpapers = WallpaperRepository.getWallpapers();

		gallery = (Gallery) findViewById(R.id.gallery);
		// The adapter is set before the flags below; this works because getView reads
		// portraitLayout each time it runs.
		gallery.setAdapter(new WallpaperGalleryAdapter(this, this, wallpapers));

		// 三星机型使用竖版图片并居中绘制；其他机型在壁纸区域为竖版时使用竖版图片
		if ("samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
			portraitLayout = true;
			centerBitmap = true;
		} else if (getWallpaperDesiredMinimumWidth() < getWallpaperDesiredMinimumHeight()) {
			portraitLayout = true;
		}
		// 选择首次显示哪幅壁纸
		LabelItem item = (LabelItem) getIntent().getSerializableExtra("wallpaper");
		// If the extra is absent, the gallery keeps its default selection; indexOf finds the item
		// through LabelItem's equals.
		if (null != item) {
			gallery.setSelection(wallpapers.indexOf(item));
		}
	}
}
