/*
 * Stores each preview frame in the CameraView for yuvToBitmap and fires the first-frame listener
 * only while frame_received is still false.
 */
package com.tencent.cf.view;

import android.hardware.Camera;

 final class PreviewFrameCallback implements Camera.PreviewCallback {

    @Override
    public void onPreviewFrame(byte data[], Camera camera)
    {
    	cameraView.previewData = data; 
        if(!cameraView.frame_received)
        {
        	cameraView.frame_received = true;
            if(cameraView.listener != null)
            {
            	cameraView.listener.onFirstFrame();
            }
        }
    }

    PreviewFrameCallback(CameraView cameraview)
    {
    	cameraView = cameraview;
    }

    final CameraView cameraView;
}
