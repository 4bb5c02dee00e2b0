/*
 * Shows the current event's images in a pager, taking the list from the host activity, either
 * EventDetailActivity or EventsListActivity, each time the view is created. EventDetailFragment
 * fills that host list after its image request; an empty list shows the empty-state text instead
 * of a pager.
 */
package com.seltetix.create.app.v2.event.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gc.materialdesign.views.PagingControllerViewPager;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.event.EventDetailActivity;
import com.seltetix.create.app.v2.event.EventsListActivity;
import com.seltetix.create.app.v2.event.adapter.EventImagePagerAdapter;
import com.seltetix.create.app.v2.event.model.EventImageModel;

import java.util.ArrayList;

public class EventGalleryFragment extends Fragment {

    private static final float BIG_SCALE = 1.0f;
    /**
     * Static and overwritten on each onCreateView, so all instances see the list read most
     * recently.
     */
    private static ArrayList<EventImageModel> imageUrls;
    private PagingControllerViewPager pager;
    private TextView empty_text_view;

    public static Fragment newInstance(Activity activity) {
        // No arguments are passed; the activity serves only as the context for instantiation.
        return Fragment.instantiate(activity, EventGalleryFragment.class.getName(), null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_gallery_images, null, false);
        pager = (PagingControllerViewPager) v.findViewById(R.id.pager);
        empty_text_view = (TextView) v.findViewById(R.id.empty_text_view);
        // The host must be one of these two activities; any other host fails the cast.
        if (getActivity() instanceof EventDetailActivity)
            imageUrls = ((EventDetailActivity) getActivity()).getGalleryImages();
        else
            imageUrls = ((EventsListActivity) getActivity()).getGalleryImages();
        setData();
        return v;
    }

    /**
     * With zero images the pager gets no adapter and only the empty text is shown; imageUrls must
     * be non-null here.
     */
    private void setData() {
        if (imageUrls.size() > 0) {
            System.out.println("imageUrls size::" + imageUrls.size());
            EventImagePagerAdapter adapter = new EventImagePagerAdapter(getActivity(), imageUrls);
            adapter.notifyDataSetChanged();
            pager.setAdapter(adapter);
        }

        if (imageUrls.isEmpty())
            empty_text_view.setVisibility(View.VISIBLE);
    }

}
