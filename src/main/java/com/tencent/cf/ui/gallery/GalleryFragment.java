/*
 * Builds nine poster items and hands them to a PosterAdapter that reports a near-endless count. It
 * then starts the Gallery in the middle of that range so the user can scroll either way. The
 * Activity saved in onAttach is both the adapter's context and the click handler's guard, so
 * onAttach must run before onCreateView.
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
import android.widget.Gallery;

import com.tencent.cf.R;
import com.tencent.cf.model.LabelItem;
import com.tencent.cf.ui.LeadActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows nine posters in an endlessly scrolling Gallery. A click opens LeadActivity with the
 * poster's image id as "poster_id".
 */
public final class GalleryFragment extends Fragment implements
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    private View rootView;
    private Gallery gallery;

    /**
     * Set in onAttach and used for the adapter context and the click Intent. Clicks are ignored
     * while it is null.
     */
    private Activity activity;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = activity;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_poster, container, false);

        List itemList = new ArrayList();
        itemList.add(new LabelItem(R.drawable.poster_thumb_1, R.drawable.poster_1, "poster_1"));
        itemList.add(new LabelItem(R.drawable.poster_thumb_2, R.drawable.poster_2, "poster_2"));
        itemList.add(new LabelItem(R.drawable.poster_thumb_3, R.drawable.poster_3, "poster_3"));
        itemList.add(new LabelItem(R.drawable.poster_thumb_4, R.drawable.poster_4, "poster_4"));
        itemList.add(new LabelItem(R.drawable.poster_thumb_5, R.drawable.poster_5, "poster_5"));
        itemList.add(new LabelItem(R.drawable.poster_thumb_6, R.drawable.poster_6, "poster_6"));
        itemList.add(new LabelItem(R.drawable.poster_thumb_7, R.drawable.poster_7, "poster_7"));
        itemList.add(new LabelItem(R.drawable.poster_thumb_8, R.drawable.poster_8, "poster_8"));
        itemList.add(new LabelItem(R.drawable.poster_thumb_9, R.drawable.poster_9, "poster_9"));

        gallery = (Gallery) rootView.findViewById(R.id.gallery);
        gallery.setAdapter(new PosterAdapter(this, activity, itemList));
        gallery.setOnItemSelectedListener(this);
        gallery.setOnItemClickListener(this);
        // Division and remainder bind left to right, so this is MAX/2 minus (MAX/2 % 9).
        // Integer.MAX_VALUE / 2 is 1073741823, and its remainder by 9 is 0, so the selection is
        // 1073741823. PosterAdapter maps that position to index 0, so the first poster shows
        // first.
        gallery.setSelection(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2
                % itemList.size());

        return rootView;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public final void onItemClick(AdapterView parent, View view, int position,
            long id) {
        if (activity != null) {
            // 显示海报图
            LabelItem posterItem = (LabelItem) parent
                    .getItemAtPosition(position);
            Intent intent = new Intent(activity, LeadActivity.class);
            intent.putExtra("poster_id", posterItem.getImageResId());
            startActivity(intent);
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    public final void onItemSelected(AdapterView parent, View view,
            int position, long id) {
    }

    @SuppressWarnings("rawtypes")
    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
