/*
 * Called by PreviewFrameCallback on the first frame after each camera open.
 */
package com.tencent.cf.view;

public abstract interface FirstFrameListener
{
    public abstract void onFirstFrame();
}
