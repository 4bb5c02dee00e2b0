/*
 * Shows the host activity's categories ordered by sort order and, on a tap, opens the outlet list
 * for that category. onCreateView reads the list from the activity, sorts it in place, wraps it in
 * AroundUsCategoryListAdapter and installs the click handler. If the list is empty, it shows the
 * empty-state text instead and no adapter is set.
 */
package com.seltetix.create.app.v2.aroundus.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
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
import com.seltetix.create.app.v2.aroundus.AroundUsCategoryListActivity;
import com.seltetix.create.app.v2.aroundus.AroundUsOutletListActivity;
import com.seltetix.create.app.v2.aroundus.adapter.AroundUsCategoryListAdapter;
import com.seltetix.create.app.v2.aroundus.model.AroundUsCategoryModel;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AroundUsCategoryListFragment extends BaseFragment {

	private ArrayList<AroundUsCategoryModel> categoryList;
	private TextView heading;

	/**
	 * The fragment is created with an empty arguments bundle, because its data comes from the host
	 * activity in onCreateView.
	 */
	public static Fragment newInstance(Activity activity) {

		Bundle bundle = new Bundle();
		AroundUsCategoryListFragment fragment = new AroundUsCategoryListFragment();
		fragment.setArguments(bundle);

		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_aruound_us_list, null);

		// The host must be an AroundUsCategoryListActivity, or this cast throws
		// ClassCastException. The returned list belongs to the activity, so the sort below
		// reorders it there too.
		categoryList = ((AroundUsCategoryListActivity) getActivity()).getAroundUsDetailsList();

		heading = (TextView) view.findViewById(R.id.heading);
		// The heading uses the same 3%-of-device-height text target as the category rows.
		heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
				ViewUtility.determineTextSize(heading.getTypeface(), 
						(int) (deviceHeight * 0.030000001f)));

		if (categoryList.size() > 0) {

			// The list is sorted before the adapter is built, so row positions and getItem
			// positions both follow the sorted order.
			Collections.sort(categoryList, new MyComparator());

			AroundUsCategoryListAdapter aroundUsCategoryListAdapter = new AroundUsCategoryListAdapter(getActivity(), categoryList);
			final ListView listView = (ListView) view.findViewById(R.id.aroud_us_category_list_view);

			listView.setAdapter(aroundUsCategoryListAdapter);
			listView.setFadingEdgeLength(0);
			listView.setCacheColorHint(0);
			// The list background uses the config's odd-row bar color, so the area behind and
			// between rows matches the first row.
			listView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
			listView.setDividerHeight(getResources().getInteger(R.integer.divider_height_value));

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					final AroundUsCategoryModel model = (AroundUsCategoryModel) aroundUsCategoryListAdapter.getItem(position);
					// The id is passed to the next screen as a string extra. The name is
					// concatenated with "" so that a null name becomes the text "null".
					String itemId = "" + model.getId();
					String itemName = "" + model.getName();

					Intent intent = new Intent(getActivity(), AroundUsOutletListActivity.class);
					intent.putExtra("category_id", itemId);

					// Id 0 sends the localized "others" label, matching the text the adapter shows
					// for that row.
					if (model.getId() == 0) {
						intent.putExtra("category_name", getString(R.string.others));
					}else{
						intent.putExtra("category_name", itemName);
					}

					startNewActivity(intent);
				}
			});

		} else {
			((TextView) view.findViewById(R.id.empty_text_view)).setVisibility(View.VISIBLE);
		}

		return view;
	}

	/**
	 * Orders categories by ascending sort order and returns 0 for equal values. Collections.sort
	 * is stable, so ties keep their existing order; for example, sort orders 3, 1, 3 become 1, 3,
	 * 3 with the two 3s in their original order.
	 */
	private class MyComparator implements Comparator<AroundUsCategoryModel> {
		@Override
		public int compare(AroundUsCategoryModel lhs, AroundUsCategoryModel rhs) {

			if (lhs.getSortOrder() < rhs.getSortOrder()) {
				return -1;
			} else if (lhs.getSortOrder() > rhs.getSortOrder()) {
				return 1;
			} else {
				return 0;
			}
		}
	}

	@Override
	public String getTitle() {

		return null;
	}
}
