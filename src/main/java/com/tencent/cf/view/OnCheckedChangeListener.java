/*
 * Receives check-state changes from a CheckableWidget; CheckedGroupListener implements it to keep
 * a single view checked.
 */
package com.tencent.cf.view;

import android.widget.Checkable;

public abstract interface OnCheckedChangeListener
{
    public abstract void onCheckedChanged(Checkable checkable, boolean isChecked);
}
