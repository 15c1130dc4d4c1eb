/*
 * Supplies the Gallery items for WallpaperSetActivity. Each position is shown as a full-size
 * ImageView holding the LabelItem's portrait or landscape image, chosen by the activity's
 * portraitLayout flag. Views are reused through a WallpaperViewHolder stored as the view's tag.
 */
package com.tencent.cf.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.tencent.cf.model.LabelItem;

import java.util.List;

final class WallpaperGalleryAdapter extends ArrayAdapter {
	final WallpaperSetActivity activity;

	public WallpaperGalleryAdapter(WallpaperSetActivity activity, Context context, List objects) {
		// Resource id 0 is passed because getView builds its own views instead of inflating a
		// layout.
		super(context, 0, objects);
		this.activity = activity;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		WallpaperViewHolder holder = null;

		// A new ImageView and holder are made only when the Gallery offers no view to reuse.
		if (null == view) {
			ImageView image = new ImageView(getContext());

			view = image;
			image.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);

			holder = new WallpaperViewHolder(this);
			holder.imageView = image;
			view.setTag(holder);
		}

		LabelItem item = (LabelItem) getItem(position);

		// The holder is read back from the tag on both paths, so a recycled view gets the image
		// for its new position.
		holder = (WallpaperViewHolder) view.getTag();
		// portraitLayout picks the portrait image, else the landscape one.
		if (activity.portraitLayout) {
			holder.imageView.setImageResource(item.getImageResId());
		} else {
			holder.imageView.setImageResource(item.getLandscapeResId());
		}
		return view;
	}

}
