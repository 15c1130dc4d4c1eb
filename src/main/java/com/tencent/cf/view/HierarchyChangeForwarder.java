/*
 * Serves as the CheckedGroup's real hierarchy listener. It wires checkable children to the group
 * and then passes every event on to the listener the app set through the group's
 * setOnHierarchyChangeListener.
 */
package com.tencent.cf.view;

import android.view.View;
import android.view.ViewGroup;

final class HierarchyChangeForwarder implements ViewGroup.OnHierarchyChangeListener {

    ViewGroup.OnHierarchyChangeListener listener;
    final CheckedGroup group;

    @Override
    public void onChildViewAdded(View parent, View child)
    {
        if(parent == group && (child instanceof CheckableWidget))
        {
            int id = child.getId();
            // A child without an id gets its hashCode, so that checkView can report an id for it
            // and findViewById can reach it.
            if(id == View.NO_ID)
            {
                id = child.hashCode();
                child.setId(id);
            }
            ((CheckableWidget)child).setOnCheckedChangeListener(group.checkedChangeListener);
        }
        if(listener != null)
            listener.onChildViewAdded(parent, child);
    }

    @Override
    public void onChildViewRemoved(View parent, View child)
    {
        // Detaching stops a removed child from changing the group's checked state.
        if(parent == group && (child instanceof CheckableWidget))
            ((CheckableWidget)child).setOnCheckedChangeListener(null);
        if(listener != null)
            listener.onChildViewRemoved(parent, child);
    }

    HierarchyChangeForwarder(CheckedGroup checkedgroup)
    {
        group = checkedgroup;
    }
}
