package com.tencent.cf.view;

/**
 * Notified only when the checked view changes, not when the default is re-asserted.
 */
public abstract interface OnCheckedIdListener
{
    // Receives the id of the checked view, or -1 when none is checked
    public abstract void onCheckedChanged(int checkedId);
}
