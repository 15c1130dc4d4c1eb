/*
 * Adapter for the poster Gallery that makes a fixed list look endless. getCount reports
 * Integer.MAX_VALUE, and every position is reduced modulo the real list size before lookup, in
 * both getItem and getView. Rows are inflated once and reused through a PosterViewHolder kept in
 * the view's tag.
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

final class PosterAdapter extends ArrayAdapter {
    final GalleryFragment fragment;

    private LayoutInflater inflater;

    @SuppressWarnings("unchecked")
    public PosterAdapter(GalleryFragment fragment, Context context, List objects) {
        super(context, 0, objects);

        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
    }

    private LabelItem getPosterAt(int position) {
        // super.getCount is the real list size. For example, position 1073741825 with nine items
        // gives index 2. An empty list makes this modulo throw ArithmeticException.
        return (LabelItem) super.getItem(position % super.getCount());
    }

    @Override
    public final int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public final Object getItem(int position) {
        return getPosterAt(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Only new rows are inflated and tagged. Recycled rows already carry their holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_gallery_poster_item,
                    parent, false);

            PosterViewHolder holder = new PosterViewHolder(this);
            holder.thumbView = (ImageView) convertView
                    .findViewById(R.id.iv_image);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        }

        // display it
        LabelItem poster = getPosterAt(position);
        PosterViewHolder holder = (PosterViewHolder) convertView.getTag();
        holder.thumbView.setImageResource(poster.getThumbResId());
        holder.nameView.setText(poster.getLabel());

        return convertView;
    }
}
