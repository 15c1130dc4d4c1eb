/*
 * Shows a live camera preview on a SurfaceView and turns the latest frame into a Bitmap. The
 * surface callbacks drive the camera: surfaceCreated opens the front or back camera and attaches
 * the preview callback, surfaceChanged reads the preview size and starts the preview, and
 * surfaceDestroyed releases it. PreviewFrameCallback stores each frame in previewData and fires
 * FirstFrameListener once per opening. yuvToBitmap reads previewData and preview_size, so it needs
 * a frame to have arrived first.
 */
package com.tencent.cf.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.tencent.cf.ui.CameraActivity;

public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

	private Camera mCamera;
	private SurfaceHolder mHolder;

	private Bitmap preview_bmp;
	private Camera.Size preview_size;

	/**
	 * Package-private so PreviewFrameCallback can read and set them; frame_received is reset on
	 * each camera open, so the listener fires once per camera.
	 */
	boolean frame_received;
	FirstFrameListener listener;
	private Camera.PreviewCallback previewCallback = new PreviewFrameCallback(this);

	/**
	 * vertical selects the 90 degree display orientation and the rotated bitmap; frontCamera
	 * selects which camera surfaceCreated opens and which axis yuvToBitmap reverses.
	 */
	private boolean vertical = true;
	private boolean frontCamera = true;

	byte[] previewData;

	public CameraView(Context context) {
		super(context);
		initSurface();
	}

	public CameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSurface();
	}

	public CameraView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSurface();
	}

	private void initSurface() {
		mHolder = getHolder();
		mHolder.addCallback(this);
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
	
	// Converts the latest NV21 preview frame to an ARGB bitmap, rotated or flipped
	// depending on the orientation and the camera in use.
	public final Bitmap yuvToBitmap() {
        byte yuv420sp[] = previewData; 
        int width = preview_size.width; 
        int height = preview_size.height;
    
        
        int frameSize = width * height;
        int pixels[] = new int[frameSize];
        for(int row = 0; row < height; row++)
        {
            int column = 0;
            // The chroma rows follow the Y plane and each serves two luma rows as interleaved V,U
            // pairs, so rows 0 and 1 both start at frameSize, and rows 2 and 3 at frameSize +
            // width.
            int uvIndex = (row >> 1) * width + frameSize;
            int u = 0;
            int v = 0;
            do
            {
                if(column >= width)
                    break;
                int luma = (0xff & yuv420sp[row * width + column]) - 16;
                if(luma < 0)
                    luma = 0;
                // One V,U pair covers two columns, so it is read on even columns and reused on the
                // odd one.
                if((column & 1) == 0)
                {
                    v = (0xff & yuv420sp[uvIndex++]) - 128;
                    u = (0xff & yuv420sp[uvIndex++]) - 128;
                }
                // Fixed point with 10 fractional bits. For example, Y=16 gives luma=0, which is
                // black. 0x3ffff is 262143, just under 256*1024, so it caps each channel at 255.
                int lumaScaled = 1192 * luma;
                int red = v * 1634 + lumaScaled;
                int green = lumaScaled - v * 833 - u * 400;
                int blue = lumaScaled + u * 2066;
                // Clamping to 0..0x3ffff makes bits 10 to 17 the 8-bit channel value; red << 6,
                // green >> 2 and blue >> 10 move those bits into the red, green and blue bytes.
                if(red < 0)
                    red = 0;
                else
                if(red > 0x3ffff)
                    red = 0x3ffff;
                if(green < 0)
                    green = 0;
                else
                if(green > 0x3ffff)
                    green = 0x3ffff;
                if(blue < 0)
                    blue = 0;
                else
                if(blue > 0x3ffff)
                    blue = 0x3ffff;
                
                // Example with width 4 and height 2, back camera: row 0, column 0 goes to index
                // 0*2 + 2 - 0 - 1 = 1, so the frame is rotated 90 degrees clockwise into a bitmap
                // 2 wide and 4 high; the front-camera form also reverses one axis.
                if(vertical)
                {
                	if(frontCamera)
                		pixels[(((width - column) - 1) * height + height - row) - 1] = 0xff000000 | (0xff0000 & red << 6) | (0xff00 & green >> 2) | (0xff & blue >> 10);
                	else
                		pixels[(column * height + height - row) - 1] = 0xff000000 | (0xff0000 & red << 6) | (0xff00 & green >> 2) | (0xff & blue >> 10);
                		
                } else
                {
                	// Landscape keeps the frame size; the front camera only writes the rows in
                	// reverse order.
                	if(frontCamera)
                		pixels[((height - row) - 1) * width + column] = 0xff000000 | (0xff0000 & red << 6) | (0xff00 & green >> 2) | (0xff & blue >> 10);
                	else
                		pixels[row * width + column] = 0xff000000 | (0xff0000 & red << 6) | (0xff00 & green >> 2) | (0xff & blue >> 10);
                }
                    
                column++;
            } while(true);
        }

        // Rotation swaps the dimensions, so the bitmap width is the frame height.
        if(vertical){
        	preview_bmp = Bitmap.createBitmap(pixels, preview_size.height, preview_size.width, Bitmap.Config.ARGB_8888);
        }else{
        	preview_bmp = Bitmap.createBitmap(pixels, preview_size.width, preview_size.height, Bitmap.Config.ARGB_8888);
        }
        return preview_bmp;
	}

    public final void setFrameListener(FirstFrameListener listener)
    {
        this.listener = listener;
    }

    public final void switchCamera()
    {
        // Hiding a SurfaceView destroys its surface, which releases the camera; ShowViewRunnable
        // shows it again after 200 ms, so surfaceCreated reopens with the new facing.
        setVisibility(View.INVISIBLE);

        frontCamera = !frontCamera;
        CameraActivity.uiHandler.postDelayed(new ShowViewRunnable(this), 200L);
        
    }

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if (mCamera != null) {
			Camera.Parameters params = mCamera.getParameters();
			params.setPictureFormat(ImageFormat.JPEG);
			// This is the camera's current preview size, not the surface width and height passed
			// in.
			preview_size = params.getPreviewSize();
			if(vertical){
				mCamera.setDisplayOrientation(90);
			}else{
				mCamera.setDisplayOrientation(0);
			}
			mCamera.startPreview();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
		
		Camera open_camera = null;

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraCount = 0;
        
		try { // opening a camera that is in use throws too
        cameraCount = Camera.getNumberOfCameras();
        // Takes the first camera whose facing matches frontCamera; if none matches, the fallback
        // below is used.
        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
        	Camera.getCameraInfo(camIdx, cameraInfo);
			if (frontCamera && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {				
				open_camera = Camera.open(camIdx);
				break;
			} else if (!frontCamera && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				open_camera = Camera.open(camIdx);
				break;
			}
		}
        
        if (open_camera == null)
        {
            // Camera.open() gives the first back camera, or null if there is none. A null then
            // fails below, inside the try, and leaves mCamera null.
            open_camera = Camera.open();
        }

		mCamera = open_camera;
            // Reset so that the first frame from this camera fires the listener again.
            frame_received = false;

			mCamera.setPreviewDisplay(holder);
			mCamera.setPreviewCallback(previewCallback);
		} catch (Exception e) {
			if (mCamera != null)
				mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mCamera != null) {
			// The callback is detached before the stop and release, and mCamera is nulled, so
			// surfaceChanged and a repeated destroy do nothing.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}
}
