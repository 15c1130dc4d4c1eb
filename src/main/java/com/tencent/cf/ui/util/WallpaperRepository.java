/*
 * Builds the fixed catalogue of fourteen wallpapers as a new list on every call, so callers may
 * change their list without affecting others.
 */
package com.tencent.cf.ui.util;

import com.tencent.cf.R;
import com.tencent.cf.model.LabelItem;

import java.util.ArrayList;
import java.util.List;

public final class WallpaperRepository {
    @SuppressWarnings("unchecked")
    public static List getWallpapers() {
        List itemList = new ArrayList();
        // Labels double as the names that WallpaperAdapter shows under each thumbnail.
        itemList.add(new LabelItem(R.drawable.wallpaper_thumb_01, R.drawable.wallpaper_01, R.drawable.wallpaper_h_01, "wallpaper_01"));
        itemList.add(new LabelItem(R.drawable.wallpaper_thumb_02, R.drawable.wallpaper_02, R.drawable.wallpaper_h_02, "wallpaper_02"));
        itemList.add(new LabelItem(R.drawable.wallpaper_thumb_03, R.drawable.wallpaper_03, R.drawable.wallpaper_h_03, "wallpaper_03"));
        itemList.add(new LabelItem(R.drawable.wallpaper_thumb_04, R.drawable.wallpaper_04, R.drawable.wallpaper_h_04, "wallpaper_04"));
        itemList.add(new LabelItem(R.drawable.wallpaper_thumb_05, R.drawable.wallpaper_05, R.drawable.wallpaper_h_05, "wallpaper_05"));
        itemList.add(new LabelItem(R.drawable.wallpaper_thumb_06, R.drawable.wallpaper_06, R.drawable.wallpaper_h_06, "wallpaper_06"));
        itemList.add(new LabelItem(R.drawable.wallpaper_thumb_07, R.drawable.wallpaper_07, R.drawable.wallpaper_h_07, "wallpaper_07"));
        itemList.add(new LabelItem(R.drawable.wallpaper_thumb_08, R.drawable.wallpaper_08, R.drawable.wallpaper_h_08, "wallpaper_08"));
        itemList.add(new LabelItem(R.drawable.wallpaper_thumb_09, R.drawable.wallpaper_09, R.drawable.wallpaper_h_09, "wallpaper_09"));
        itemList.add(new LabelItem(R.drawable.wallpaper_thumb_10, R.drawable.wallpaper_10, R.drawable.wallpaper_h_10, "wallpaper_10"));
        itemList.add(new LabelItem(R.drawable.wallpaper_thumb_11, R.drawable.wallpaper_11, R.drawable.wallpaper_h_11, "wallpaper_11"));
        itemList.add(new LabelItem(R.drawable.wallpaper_thumb_12, R.drawable.wallpaper_12, R.drawable.wallpaper_h_12, "wallpaper_12"));
        itemList.add(new LabelItem(R.drawable.wallpaper_thumb_13, R.drawable.wallpaper_13, R.drawable.wallpaper_h_13, "wallpaper_13"));
        itemList.add(new LabelItem(R.drawable.wallpaper_thumb_14, R.drawable.wallpaper_14, R.drawable.wallpaper_h_14, "wallpaper_14"));

        // The list is not cached, so each call allocates fourteen new items.
        return itemList;
    }
}
