/*
 * Posted by CameraView.switchCamera to make the view visible again after the delay.
 */
package com.tencent.cf.view;

import android.view.View;

 final class ShowViewRunnable implements Runnable {

    @Override
    public final void run()
    {
    	cameraView.setVisibility(View.VISIBLE);
    }

    ShowViewRunnable(CameraView cameraview)
    {
    	cameraView = cameraview;
    }

    final CameraView cameraView;
}
