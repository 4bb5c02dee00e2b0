/*
 * Fills a ViewPager with zoomable image pages taken from ShowGalleryImageActivity's static image
 * list, opening at the position passed in the hosting activity's intent extras. The pager is
 * hidden when that list is empty.
 */
package com.seltetix.create.app.v2.zoomimage;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.seltetix.create.app.v2.R;

import java.util.ArrayList;

public class ShowImageFragment extends Fragment {

	private ProgressBar imageProgressBar;
	private ViewPager pager1;
	private String url;

	public static Fragment newInstance(Activity context) {
		// Created with no arguments; the fragment takes its data from the activity's intent and
		// static list instead.
		return instantiate(context, ShowImageFragment.class.getName(), null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_show_image, null);
		initializeLayoutView(view);
		setData();
		return view;
	}

	private void setData() {
		setPagerData();
	}


	/**
	 * Finds the pager and progress bar in the layout view.
	 *
	 * @param view layout view.
	 */
	private void initializeLayoutView(View view) {
		pager1 = (ViewPager) view.findViewById(R.id.pager1);
		imageProgressBar = (ProgressBar) view.findViewById(R.id.imageProgressBar);
	}

	private void setPagerData() {
		// Reads the activity's intent extras, not this fragment's arguments, so the starting
		// position must be put on the launching intent.
		Bundle bundle = getActivity().getIntent().getExtras();
		if (bundle != null) {
			if (getActivity() instanceof ShowGalleryImageActivity) {
				ArrayList<ZoomImageModel> list = ShowGalleryImageActivity.imageArrayList;
				// The position is stored under ZoomImageViewFragment's key and cast back from its
				// serialized Integer form.
				int position = (int) bundle.getSerializable(ZoomImageViewFragment.KEY_POSITION);
				if (list.size() > 0) {
					ZoomImageAdapter adapter = new ZoomImageAdapter(getChildFragmentManager(), list);
					pager1.setAdapter(adapter);
				} else {
					pager1.setVisibility(View.GONE);
				}
				// Runs even when the pager was hidden for an empty list, where it has no adapter
				// to select in.
				pager1.setCurrentItem(position);
			}
		}
	}
}
