/*
 * Grid adapter for wallpaper items that uses the list's real count and positions as they are. Each
 * row is inflated once with a WallpaperViewHolder in its tag, and later calls only rebind the
 * thumbnail image and the label.
 */
package com.tencent.cf.ui.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.cf.R;
import com.tencent.cf.model.LabelItem;

import java.util.List;

final class WallpaperAdapter extends ArrayAdapter {
    final WallpaperFragment fragment;

    private LayoutInflater inflater;

    @SuppressWarnings("unchecked")
    public WallpaperAdapter(WallpaperFragment fragment, Context context, List objects) {
        super(context, 0, objects);

        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no row to reuse. Recycled rows keep the holder set
        // here, so the cast below works for views made by this method.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_gallery_wallpaper_item,
                    parent, false);

            WallpaperViewHolder holder = new WallpaperViewHolder(this);
            holder.thumbView = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        }

        // display it
        LabelItem wallpaper = (LabelItem) getItem(position);
        WallpaperViewHolder holder = (WallpaperViewHolder) convertView.getTag();
        holder.thumbView.setImageResource(wallpaper.getThumbResId());
        holder.nameView.setText(wallpaper.getLabel());

        return convertView;
    }
}
