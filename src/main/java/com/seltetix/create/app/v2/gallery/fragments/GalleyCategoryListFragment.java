/*
 * Shares its adapter with the host activity instead of loading anything, so the rows follow
 * whatever the activity puts into that adapter. A tap starts the image list activity with the
 * category's id and a title.
 */
package com.seltetix.create.app.v2.gallery.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.gallery.GalleryCategoryListActivity;
import com.seltetix.create.app.v2.gallery.GalleryImageListActivity;
import com.seltetix.create.app.v2.gallery.adapter.GalleryCategoryAdapter;
import com.seltetix.create.app.v2.gallery.model.GalleryCategoryModel;

/**
 * The gallery's categories, from the host's adapter (filled after this is added); a tap opens the
 * category's images.
 */
public class GalleyCategoryListFragment extends BaseFragment {

    private GalleryCategoryAdapter adapter;

    public static Fragment newInstance(Activity activity) {
        return new GalleyCategoryListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_category_list, container, false);
        // The host must be a GalleryCategoryListActivity; any other activity makes this cast
        // throw.
        adapter = ((GalleryCategoryListActivity) getActivity()).getCategoryAdapter();
        ListView listView = view.findViewById(R.id.galleryCategoryListView);
        // The empty text shows while the shared adapter has no rows and hides once it gains some.
        listView.setEmptyView(view.findViewById(R.id.empty_text_view));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row item is cast to GalleryCategoryModel, so the adapter's getItem must
                // return that type.
                GalleryCategoryModel category = (GalleryCategoryModel) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), GalleryImageListActivity.class);
                intent.putExtra(GalleryImageListActivity.CATEGORY_ID_KEY, category.getCategoryId().toString());
                intent.putExtra(GalleryImageListActivity.CATEGORY_NAME_KEY,
                        category.getCategoryId() == 0 ? getString(R.string.others) : category.getName());
                startNewActivity(intent);
            }
        });
        return view;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
