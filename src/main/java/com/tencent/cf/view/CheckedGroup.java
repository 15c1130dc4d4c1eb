package com.tencent.cf.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * Radio-style group: at most one direct child is checked. With nothing selected, it falls back to
 * defaultView.
 */
public class CheckedGroup extends LinearLayout {

	boolean ignoreChanges;
	CheckedGroupListener checkedChangeListener;
	private HierarchyChangeForwarder hierarchyListener;
	private View checkedView;
	private View defaultView;
	private OnCheckedIdListener checkedIdListener;
	
	public CheckedGroup(Context context) {
		super(context);
		ignoreChanges = false;
		setOrientation(VERTICAL);
		initListeners();
	}

	public CheckedGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		ignoreChanges = false;
		initListeners();
	}

	private void initListeners() {
		checkedChangeListener = new CheckedGroupListener(this);
		hierarchyListener = new HierarchyChangeForwarder(this);
		super.setOnHierarchyChangeListener(hierarchyListener);
	}

	private static void setViewChecked(View view, boolean checked) {
		if (view != null && (view instanceof Checkable)) {
			Checkable checkable = (Checkable) view;
			if (checkable.isChecked() != checked) {
				checkable.setChecked(checked);
			}
		}
	}

	public final void checkById(int id) {
		// findViewById can return null for an invalid id
		checkView(findViewById(id));
	}

	public final void checkView(View view) {

		// A null or foreign view means "no explicit choice", so defaultView is used. That can also
		// be null, and the listener then gets -1.
		if (view == null || (view.getParent() != this)) {
			view = defaultView;
		}

		// If the checked view changed, toggle the check state of the views.
		if (view != checkedView) {

			// Set the old view checked state to false
			ignoreChanges = true;
			setViewChecked(checkedView, false);
			ignoreChanges = false;
			checkedView = view;
			setViewChecked(view, true);
			if (checkedIdListener != null) {
				checkedIdListener.onCheckedChanged(checkedView == null ? -1
						: checkedView.getId());
			}
		} else if (checkedView == defaultView) {
			ignoreChanges = true;
			setViewChecked(checkedView, true);
			ignoreChanges = false;
		}

	}

	public final void setOnCheckedIdListener(OnCheckedIdListener listener) {
		checkedIdListener = listener;
	}

	@Override
	public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {

		// Added first, so that checkView sees a child of this group and not a foreign view.
		super.addView(child, index, params);
		if (child instanceof Checkable) {
			if(((Checkable) child).isChecked()){
				checkView(child);
			}
		}
	}

	public final void setDefaultCheckedId(int id) {
		// Set the default view as checked if it is a child of this group
		View view = findViewById(id);
		// Only a direct child qualifies. Any other view, or none, clears the default.
		if (view != null && view.getParent() == this) {
			defaultView = view;
			if (checkedView == null) {
				checkView(defaultView);
			}
		} else {
			defaultView = null;
		}
	}

	@Override
	protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams();
	}

	@Override
	public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs after the XML children have been added, so the default or current choice is applied
		// to them.
		checkView(checkedView);
	}
	
	@Override
	public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
		// The forwarder stays installed so that children keep being wired up, and the caller's
		// listener is chained behind it.
		hierarchyListener.listener = listener;
	}

    /**
     * Children may omit layout_width and layout_height.
     */
    public static class LayoutParams extends LinearLayout.LayoutParams {

		public LayoutParams() {
			super(WRAP_CONTENT, WRAP_CONTENT);
		}
	
		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
		
		@Override
		protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr){
			// A missing attribute defaults to WRAP_CONTENT instead of failing as the
			// base class does.
			if (a.hasValue(widthAttr))
			{
	            width = a.getLayoutDimension(widthAttr, "layout_width");
	        }
	        else
	        {
	            width = WRAP_CONTENT;
	        }
	        if (a.hasValue(heightAttr))
	        {
	            height = a.getLayoutDimension(heightAttr, "layout_height");
	        }
	        else
	        {
	            height = WRAP_CONTENT;
	        }
		}
    }
}
