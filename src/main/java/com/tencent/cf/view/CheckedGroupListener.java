package com.tencent.cf.view;

import android.view.View;
import android.widget.Checkable;

/**
 * Connects child check changes to the group.
 */
final class CheckedGroupListener implements OnCheckedChangeListener {

	@Override
	public void onCheckedChanged(Checkable checkable, boolean isChecked) {
		CheckableWidget checkedView = (CheckableWidget) checkable;
		// Changes made by the group itself are ignored, to avoid recursion.
		if (group.ignoreChanges)
		{
        	return;
        }
		else
        {
			if (isChecked)
			{
				group.checkView( (View) checkedView);
			}
			else
			{
				// An unchecked child sends the group back to its default view.
				group.checkView(null);
			}
        }
	}

	final CheckedGroup group;
	private CheckedGroupListener(CheckedGroup checkedgroup)
    {
        group = checkedgroup;
    }

    /**
     * The byte argument is unused. It only exposes the private constructor within the package.
     */
    CheckedGroupListener(CheckedGroup checkedgroup, byte byte0)
    {
        this(checkedgroup);
    }
}
