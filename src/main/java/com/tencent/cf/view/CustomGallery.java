/*
 * A Gallery that passes each fling on with zero horizontal velocity, so a swipe starts no
 * horizontal fling scroll, while the vertical velocity passes through unchanged.
 */
package com.tencent.cf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class CustomGallery extends Gallery {
	
	public CustomGallery(Context context) {
		super(context);
	}
	
	public CustomGallery(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	
	public CustomGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// 将X方向上的移动速度设置为0，使之无法拖动
		return super.onFling(e1, e2, 0, velocityY);
	}

}
