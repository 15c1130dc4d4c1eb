/*
 * Holds one gallery item's ImageView, so WallpaperGalleryAdapter can reuse it from the view's tag.
 */
package com.tencent.cf.ui;

import android.widget.ImageView;

final class WallpaperViewHolder {
	ImageView imageView;
	final WallpaperGalleryAdapter adapter;

	WallpaperViewHolder(WallpaperGalleryAdapter adapter) {
		this.adapter = adapter;
	}
}
