/*
 * A Checkable view that also reports its own check changes to one listener.
 */
package com.tencent.cf.view;

import android.widget.Checkable;

public abstract interface CheckableWidget extends Checkable {
	
	public abstract void setOnCheckedChangeListener(OnCheckedChangeListener listener);
}
