/*
 * Keeps a CheckedGroup at one checked child: a child that turns checked becomes the group's
 * checked view, and an unchecked child makes the group fall back to its default view.
 * ignoreChanges drops the events that the group causes itself while unchecking the old view.
 */
package com.tencent.cf.view;

import android.view.View;
import android.widget.Checkable;

final class CheckedGroupListener implements OnCheckedChangeListener {

	@Override
	public void onCheckedChanged(Checkable checkable, boolean isChecked) {
		if (group.ignoreChanges)
		{
        	return;
        }
		else
        {
			if (isChecked)
			{
				group.checkView((View) checkable);
			}
			else
			{
				group.checkView(null);
			}
        }
	}

	final CheckedGroup group;
	CheckedGroupListener(CheckedGroup checkedgroup)
    {
        group = checkedgroup;
    }
}
