/*
 * Shows the YouTube categories held by the hosting activity's adapter and opens the video list
 * screen for a tapped category. The fragment loads nothing itself: it borrows the adapter from
 * YouTubeCategoryListActivity when its view is built, then either shows the empty text or wires
 * that adapter and the click listener into the list. A tap sends the category id as text and a
 * display name as the "categoryId" and "categoryName" extras.
 */
package com.seltetix.create.app.v2.youtube.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.youtube.YouTubeCategoryListActivity;
import com.seltetix.create.app.v2.youtube.YouTubeVideoListActivity;
import com.seltetix.create.app.v2.youtube.adapter.YouTubeCategoryListAdapter;
import com.seltetix.create.app.v2.youtube.model.CategoryModel;

public class YouTubeCategoryListFragment extends BaseFragment{
    private ListView youTubeListView;
    private YouTubeCategoryListAdapter youTubeListingAdapter;
    private TextView emptyTextView;

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * Built with a null arguments bundle, because every input comes from the hosting activity
     * rather than from arguments.
     */
    public static Fragment newInstance(Activity mContext) {
        Fragment fragment = Fragment.instantiate(mContext, YouTubeCategoryListFragment
                .class.getName(), null);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_youtube_category_list, null, false);
        // The cast requires the fragment to be hosted by YouTubeCategoryListActivity; any other
        // host throws ClassCastException here.
        youTubeListingAdapter=((YouTubeCategoryListActivity)getActivity()).getCategoryAdapter();
        youTubeListView = (ListView) view.findViewById(R.id.youTubeListView);
        emptyTextView = (TextView) view.findViewById(R.id.empty_text_view);
        // The count is read once, when the view is created; with zero items the list gets no
        // adapter and no click listener, so only the empty text is visible.
        if (youTubeListingAdapter.getCount() == 0) {
            emptyTextView.setVisibility(View.VISIBLE);
        } else {
            youTubeListView.setFadingEdgeLength(0);
            youTubeListView.setCacheColorHint(0);
            youTubeListView.setOnItemClickListener(itemClickListener);
            // The colour comes from the app config and is trimmed because Color.parseColor throws
            // IllegalArgumentException on text it cannot parse, such as a value with surrounding
            // spaces.
            youTubeListView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
            youTubeListView.setDividerHeight(getResources().getInteger(R.integer.divider_height_value));
            youTubeListView.setAdapter(youTubeListingAdapter);
        }
        return view;
    }

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // No header views are added to this list, so the clicked position is also the adapter
            // index.
            CategoryModel categoryModel = (CategoryModel) youTubeListingAdapter.getItem(position);
            Intent childInstance = new Intent(getActivity(), YouTubeVideoListActivity.class);
            // The id is sent as text, so the receiving activity reads it as a string extra.
            childInstance.putExtra("categoryId", categoryModel.getCategoryId().toString());
            // Category id 0 holds uncategorised videos, shown under the "others" label
            if (categoryModel.getCategoryId() == 0)
                childInstance.putExtra("categoryName", getString(R.string.others));
            else
                childInstance.putExtra("categoryName", categoryModel.getCategoryName());
            startNewActivity(childInstance);
        }
    };



}
