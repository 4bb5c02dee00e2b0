/*
 * Lists about-us entries using the adapter that AboutUsListActivity built, and opens
 * AboutUsDetailActivity for a tapped entry. The fragment must be hosted by AboutUsListActivity
 * with its adapter already set, because onCreateView casts the activity and calls getCount on that
 * adapter. The click listener copies the entry's image, description and title into the extras that
 * AboutUsDetailActivity reads back.
 */
package com.seltetix.create.app.v2.aboutus.fragment;

import android.app.Activity;
import android.content.Intent;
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
import com.seltetix.create.app.v2.aboutus.AboutUsDetailActivity;
import com.seltetix.create.app.v2.aboutus.AboutUsListActivity;
import com.seltetix.create.app.v2.aboutus.AboutUsListAdapter;
import com.seltetix.create.app.v2.aboutus.model.AboutUsDetailModel;
import com.seltetix.create.app.v2.utility.Utility;

public class AboutUsListingFragment extends BaseFragment {

    private AboutUsListAdapter listAdapter;
    private ListView aboutUsListView;
    private TextView emptyTextView;
    /**
     * Finds the entry through the adapter by the tapped position. The extra keys "image", the
     * description key and "name" must match the ones AboutUsDetailActivity reads.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AboutUsDetailModel aboutUsDetailModel = (AboutUsDetailModel) listAdapter
                    .getItem(position);
            Intent intent1 = new Intent(getActivity(),
                    AboutUsDetailActivity.class);
            intent1.putExtra("image", aboutUsDetailModel.getImages());
            intent1.putExtra(AboutUsDetailFragment.ABOUT_US_DESCRIPTION_KEY, aboutUsDetailModel.getDescription());
            intent1.putExtra("name", aboutUsDetailModel.getTitle());
            startNewActivity(intent1);
        }
    };

    /**
     * The arguments bundle stays empty; all data comes from the host activity's adapter.
     */
    public static Fragment newInstance(Activity context) {
        Bundle bundle = new Bundle();
        Fragment fragment = new AboutUsListingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_about_us_list, null);
        // Same ad selection as the detail fragment: "1" adds an AdMob banner, "3" an InMobi
        // banner, and any other value neither.
        if (globalSingleton.getAdService().equals("1")) {
            Utility.showAdmobBannerAdInFragment(globalSingleton, view, getActivity());
        } else if (globalSingleton.getAdService().equals("3")) {
            Utility.showInMobiBannerAdInFragment(globalSingleton, view, getActivity());
        }
        Utility.showHideStartAdBanner(globalSingleton, view);
        aboutUsListView = (ListView) view.findViewById(R.id.Menu_list_view);
        emptyTextView = (TextView) view.findViewById(R.id.empty_text_view);
        // The divider height comes from an integer resource, so it can be changed without touching
        // this code.
        aboutUsListView.setDividerHeight(getResources().getInteger(R.integer.divider_height_value));
        listAdapter = ((AboutUsListActivity) getActivity())
                .getAboutUsListAdapter();
        // With no entries, the list gets no adapter or click listener and only the empty text
        // shows. Otherwise the empty text is hidden.
        if (listAdapter.getCount() > 0) {
            emptyTextView.setVisibility(View.GONE);
            aboutUsListView.setAdapter(listAdapter);
            aboutUsListView.setOnItemClickListener(itemClickListener);
        } else {
            emptyTextView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
