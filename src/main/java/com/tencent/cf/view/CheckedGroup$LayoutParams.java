package com.tencent.cf.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

    /**
     * Children may omit layout_width and layout_height.
     */
    public class CheckedGroup$LayoutParams extends LinearLayout.LayoutParams {

		public CheckedGroup$LayoutParams() {
			super(-2,-2);
		}
	
		public CheckedGroup$LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
		
		@Override
		protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr){
			// A missing attribute defaults to -2, which is WRAP_CONTENT, instead of failing as the
			// base class does.
			if (a.hasValue(widthAttr))
			{
	            width = a.getLayoutDimension(widthAttr, "layout_width");
	        }
	        else
	        {
	            width = -2;
	        }
	        if (a.hasValue(heightAttr))
	        {
	            height = a.getLayoutDimension(heightAttr, "layout_height");
	        }
	        else
	        {
	            height = -2;
	        }
		}
    }
