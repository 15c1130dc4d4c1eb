/*
 * Caches one poster row's image and name views so getView does not repeat findViewById lookups.
 */
package com.tencent.cf.ui.gallery;

import android.widget.ImageView;
import android.widget.TextView;

final class PosterViewHolder {
    final PosterAdapter adapter;

    ImageView thumbView;
    TextView nameView;

    PosterViewHolder(PosterAdapter adapter) {
        this.adapter = adapter;
    }
}
