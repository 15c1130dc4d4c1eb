/*
 * Caches one wallpaper grid cell's image and name views, which the adapter reaches later through
 * the view tag.
 */
package com.tencent.cf.ui.gallery;

import android.widget.ImageView;
import android.widget.TextView;

final class WallpaperViewHolder {
    final WallpaperAdapter adapter;

    ImageView thumbView;
    TextView nameView;

    WallpaperViewHolder(WallpaperAdapter adapter) {
        this.adapter = adapter;
    }
}
