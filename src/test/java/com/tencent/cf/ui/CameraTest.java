/*
 * Robolectric tests of CameraActivity and its CameraView, run on shadow cameras whose preview is
 * 4x2 so each frame pixel can be traced. Helpers open the activity with a poster id, play the
 * host's surface callbacks and read the private camera back by reflection, and build an NV21 frame
 * with one black pixel. The tests follow preview start, camera switching, taking and cancelling a
 * picture, picking from the album, composing for BeautifyActivity, failures, and how the preview
 * and picture frame are sized to the screen.
 */
package com.tencent.cf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.cf.R;
import com.tencent.cf.TestSupport;
import com.tencent.cf.view.CameraView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {

	private static final int BACK = 0, FRONT = 1;

	private CameraActivity activity;
	private CameraView cameraView;
	private SurfaceHolder holder;

	@Before
	public void addCameras() {
		for (int id : new int[] { BACK, FRONT }) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			info.facing = id == BACK ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
			ShadowCamera.addCameraInfo(id, info);
			// a 4x2 preview, so that each pixel of a frame can be followed
			Camera camera = Camera.open(id);
			Camera.Parameters params = camera.getParameters();
			params.setPreviewSize(4, 2);
			camera.setParameters(params);
			// Released again so the camera is free when the activity opens it later.
			camera.release();
		}
	}

	private void open(int posterId) {
		activity = Robolectric.buildActivity(CameraActivity.class,
				new Intent().putExtra("poster_id", posterId)).setup().get();
		cameraView = (CameraView) activity.findViewById(R.id.camera_view);
		// Robolectric gives the view a fake holder; the tests pass it to the surface callbacks
		// themselves.
		holder = ((ShadowSurfaceView) Shadow.extract(cameraView)).getFakeSurfaceHolder();
	}

	/** What the host does when the camera view's surface comes up. */
	private Camera startSurface() throws Exception {
		cameraView.surfaceCreated(holder);
		cameraView.surfaceChanged(holder, 0, 4, 2);
		// mCamera is private; reading it by reflection gives the camera the view opened, or null
		// when opening failed.
		Field field = CameraView.class.getDeclaredField("mCamera");
		field.setAccessible(true);
		return (Camera) field.get(cameraView);
	}

	/** An NV21 frame of grey pixels, black at (0, 0). */
	private static byte[] frame() {
		// NV21 for 4x2 is 12 bytes: 8 luma bytes, one per pixel, then 4 interleaved chroma bytes
		// for the two 2x2 blocks.
		byte[] nv21 = new byte[4 * 2 * 3 / 2];
		Arrays.fill(nv21, (byte) 128);
		Arrays.fill(nv21, 0, 8, (byte) 200);
		// Luma 200 with neutral chroma 128 decodes to a light grey; luma 16 is the black level, so
		// only pixel (0, 0) is black.
		nv21[0] = 16;
		return nv21;
	}

	private boolean progressShown() {
		return activity.findViewById(R.id.layout_progress).getVisibility() == View.VISIBLE;
	}

	@Test
	public void previewSwitchTakeCancelAlbumAndCompose() throws Exception {
		open(R.drawable.poster_2);
		ImageView cover = (ImageView) activity.findViewById(R.id.iv_cover);
		assertEquals(R.drawable.poster_2, shadowOf(cover.getDrawable()).getCreatedFromResId());
		assertTrue(progressShown());
		// Hiding the view first lets the next check show that the activity makes it visible again
		// within 200 ms.
		cameraView.setVisibility(View.GONE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(View.VISIBLE, cameraView.getVisibility());

		// the front camera opens first; its first frame hides the progress card
		Camera front = startSurface();
		assertEquals(FRONT, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(front).isPreviewing());
		shadowOf(front).invokePreviewCallback(frame());
		assertTrue(!progressShown());

		// switching shows the card, hides the view and brings it back; the host recreates the surface
		activity.findViewById(R.id.iv_change_camera).performClick();
		assertTrue(progressShown());
		assertEquals(View.INVISIBLE, cameraView.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(View.VISIBLE, cameraView.getVisibility());
		cameraView.surfaceDestroyed(holder);
		// The destroyed surface releases the front camera; the new surface then opens the back
		// camera.
		assertTrue(shadowOf(front).isReleased());
		Camera back = startSurface();
		assertEquals(BACK, ShadowCamera.getLastOpenedCameraId());
		shadowOf(back).invokePreviewCallback(frame());
		assertTrue(!progressShown());

		// take a picture: the back camera's frame is turned a quarter clockwise
		activity.findViewById(R.id.iv_take_pic).performClick();
		ImageView picture = (ImageView) activity.findViewById(R.id.iv_image_camera);
		Bitmap taken = ((BitmapDrawable) picture.getDrawable()).getBitmap();
		assertEquals(2, taken.getWidth());
		assertEquals(4, taken.getHeight());
		// Turning clockwise maps (x, y) to (1 - y, x) in the 2x4 picture, so the black (0, 0)
		// lands at (1, 0).
		assertEquals(Color.BLACK, taken.getPixel(1, 0));
		assertEquals(View.VISIBLE, picture.getVisibility());
		// A taken picture swaps layout_bottom_2 for layout_bottom_1 and hides the camera switch;
		// cancel below brings the shooting bar and switch back.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_bottom_1).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.layout_bottom_2).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.iv_change_camera).getVisibility());

		activity.findViewById(R.id.iv_cancel).performClick();
		assertEquals(View.INVISIBLE, picture.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_bottom_2).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_change_camera).getVisibility());

		// pick a picture from the album instead
		activity.findViewById(R.id.iv_album).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		File album = new File(activity.getCacheDir(), "album.png");
		Bitmap red = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		red.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(album));
		Uri row = Uri.parse("content://gallery/images/7");
		// The returned uri is looked up through the content resolver; this cursor gives its DATA
		// path, the PNG just written.
		shadowOf(activity.getContentResolver()).setCursor(row, new PathCursor(album.getPath()));
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(row));
		ImageView albumImage = (ImageView) activity.findViewById(R.id.iv_image_album);
		assertEquals(View.VISIBLE, albumImage.getVisibility());
		// Width 30 shows the album file itself was decoded, not a camera frame.
		assertEquals(30, ((BitmapDrawable) albumImage.getDrawable()).getBitmap().getWidth());

		// OK composes the picture under the poster and opens the editor
		activity.findViewById(R.id.iv_ok).performClick();
		assertTrue(progressShown());
		// Composing runs on the task pool; the activity finishing marks its end.
		TestSupport.waitFor(() -> activity.isFinishing());
		Intent beautify = shadowOf(activity).getNextStartedActivity();
		assertEquals(BeautifyActivity.class.getName(), beautify.getComponent().getClassName());
		assertEquals(R.drawable.poster_2, beautify.getIntExtra("poster_id", 0));
		View image = activity.findViewById(R.id.layout_image);
		Bitmap composed = BitmapFactory.decodeFile(new File(activity.getFilesDir(), "pic_to_beautify.jpg").getPath());
		assertEquals(image.getWidth(), composed.getWidth());
		assertEquals(image.getHeight(), composed.getHeight());
		int middle = composed.getPixel(composed.getWidth() / 2, composed.getHeight() / 2);
		// A red middle pixel means the album picture shows through at the centre of the composed
		// image.
		assertTrue(Color.red(middle) > 200 && Color.green(middle) < 60);
	}

	@Test
	public void failedComposeShowsToast() throws Exception {
		open(R.drawable.poster_1);
		// A directory at the output path makes writing the composed JPEG fail.
		new File(activity.getFilesDir(), "pic_to_beautify.jpg").mkdirs();
		activity.findViewById(R.id.iv_ok).performClick();
		TestSupport.waitFor(() -> !progressShown());
		assertEquals("图片合成失败", ShadowToast.getTextOfLatestToast());
		// On failure the activity does not finish.
		assertTrue(!activity.isFinishing());
	}

	@Test
	public void frontCameraFrameIsTurnedAndMirrored() throws Exception {
		open(R.drawable.poster_1);
		Camera front = startSurface();
		shadowOf(front).invokePreviewCallback(frame());
		Bitmap bitmap = cameraView.yuvToBitmap();
		assertEquals(2, bitmap.getWidth());
		assertEquals(4, bitmap.getHeight());
		// The front frame is turned and also flipped: the black pixel ends at (1, 3), where the
		// back camera's turn alone put it at (1, 0).
		assertEquals(Color.BLACK, bitmap.getPixel(1, 3));
		// Pixel (1, 0) comes from a luma-200 pixel, which decodes to red near 214, above the 150
		// mark.
		assertTrue(Color.red(bitmap.getPixel(1, 0)) > 150);
	}

	@Test
	public void withoutAFrontCameraAnotherOpens() throws Exception {
		// Only a back camera is registered, so the activity has no front camera to prefer.
		ShadowCamera.clearCameraInfo();
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(BACK, info);
		open(R.drawable.poster_1);
		Camera camera = startSurface();
		assertEquals(BACK, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(camera).isPreviewing());
	}

	/** A camera that another app holds: opening it fails as on a device. */
	@Implements(Camera.class)
	public static final class HeldCamera extends ShadowCamera {
		/**
		 * Static, so it outlasts a single test; the test resets it in finally.
		 */
		static boolean held;

		@Implementation
		protected static Camera open(int cameraId) {
			if (held) {
				throw new RuntimeException("Fail to connect to camera service");
			}
			return ShadowCamera.open(cameraId);
		}
	}

	@Test
	@Config(shadows = HeldCamera.class)
	public void aCameraInUseLeavesThePreviewWithoutOne() throws Exception {
		open(R.drawable.poster_1);
		HeldCamera.held = true;
		try {
			// With opening failing, the view keeps no camera and the progress card is never
			// hidden.
			assertNull(startSurface());
		} finally {
			HeldCamera.held = false;
		}
		assertTrue(progressShown());
	}

	@Test
	public void previewFitsATallScreenByWidth() {
		open(R.drawable.poster_1);
		// 320x470: the 3:4 preview is 320x426, the 190:288 picture frame 281x426
		assertSizes(320, 426, 281, 426);
	}

	@Test
	@Config(qualifiers = "w600dp-h400dp")
	public void previewFitsAWideScreenByHeight() {
		open(R.drawable.poster_1);
		// 400 dp high: the 3:4 preview is 300x400 and the 190:288 frame 400 x 190 / 288 = 263.9,
		// truncated to 263.
		assertSizes(300, 400, 263, 400);
	}

	private void assertSizes(int previewWidth, int previewHeight, int frameWidth, int frameHeight) {
		RelativeLayout.LayoutParams preview = (RelativeLayout.LayoutParams) cameraView.getLayoutParams();
		RelativeLayout.LayoutParams frame = (RelativeLayout.LayoutParams) activity.findViewById(R.id.layout_image).getLayoutParams();
		assertEquals(previewWidth, preview.width);
		assertEquals(previewHeight, preview.height);
		assertEquals(frameWidth, frame.width);
		assertEquals(frameHeight, frame.height);
		// The preview is centred on the frame, so a wider preview gets a negative margin: (281 -
		// 320) / 2 = -19 in the tall case, (263 - 300) / 2 = -18 in the wide one.
		assertEquals((frameWidth - previewWidth) / 2, preview.leftMargin);
		assertEquals((frameHeight - previewHeight) / 2, preview.topMargin);
	}

	/** The media row the gallery app hands back: its DATA column holds the picture's path. */
	private static final class PathCursor extends BaseCursor {
		private final String path;

		PathCursor(String path) {
			this.path = path;
		}

		@Override
		public boolean moveToFirst() {
			// The single row is always there, so moveToFirst always succeeds.
			return true;
		}

		@Override
		public int getColumnIndex(String column) {
			// Only the DATA column is known, at index 0; every other name gets -1.
			return MediaStore.Images.Media.DATA.equals(column) ? 0 : -1;
		}

		@Override
		public String getString(int column) {
			// Every column reads as the path, which is enough for the single DATA lookup.
			return path;
		}

		@Override
		public void close() {
		}
	}
}
