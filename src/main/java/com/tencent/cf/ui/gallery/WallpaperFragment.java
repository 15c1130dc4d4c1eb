/*
 * Shows the wallpapers from WallpaperRepository in a grid. A click starts WallpaperSetActivity
 * with the chosen item in the Intent under "wallpaper". The Activity saved in onAttach is the
 * adapter's context and the click guard, so onAttach must come before onCreateView.
 */
package com.tencent.cf.ui.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tencent.cf.R;
import com.tencent.cf.model.LabelItem;
import com.tencent.cf.ui.WallpaperSetActivity;
import com.tencent.cf.ui.util.WallpaperRepository;

public final class WallpaperFragment extends Fragment implements
        AdapterView.OnItemClickListener {
    private View rootView;
    private GridView gridView;

    private Activity activity;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = activity;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_wallpaper, container,
                false);

        gridView = (GridView) rootView.findViewById(R.id.grid_view);
        // getWallpapers builds a new list on each call, so each created view gets its own items.
        gridView.setAdapter(new WallpaperAdapter(this, activity, WallpaperRepository.getWallpapers()));
        gridView.setOnItemClickListener(this);

        return rootView;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    public final void onItemClick(AdapterView parent, View view, int position,
            long id) {
        if (activity != null) {
            // 打开壁纸设置画面
            LabelItem item = (LabelItem) gridView.getAdapter().getItem(position);
            Intent intent = new Intent(activity, WallpaperSetActivity.class);
            // The item travels as an Intent extra, so LabelItem must be Parcelable or Serializable
            // for this overload to compile.
            intent.putExtra("wallpaper", item);
            startActivity(intent);
        }
    }
}
