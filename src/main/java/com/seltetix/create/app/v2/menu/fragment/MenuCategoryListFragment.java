/*
 * Shows the menu categories held by the hosting activity's adapter in a list, with an empty-state
 * label when that adapter has no rows. Tapping a row opens the product list screen for that
 * category, passing its id and display name as extras. The fragment keeps no list data of its own
 * and reads the adapter once, when its view is created.
 */
package com.seltetix.create.app.v2.menu.fragment;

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
import com.seltetix.create.app.v2.menu.MenuCategoryListActivity;
import com.seltetix.create.app.v2.menu.MenuProductListActivity;
import com.seltetix.create.app.v2.menu.adapter.MenuCategoryListAdapter;
import com.seltetix.create.app.v2.menu.model.MenuCategoryModel;

public class MenuCategoryListFragment extends BaseFragment {
	private ListView menuCategoryListView;
	private MenuCategoryListAdapter menuCategoryListAdapter;
	private TextView emptyTextView;

	/**
	 * The context argument is not used, and the bundle is left empty, because all data comes from
	 * the host activity.
	 */
	public static Fragment newInstance(Activity context) {
		MenuCategoryListFragment menuListFragment = null;
		Bundle bundle = new Bundle();
		menuListFragment = new MenuCategoryListFragment();
		menuListFragment.setArguments(bundle);

		return menuListFragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.menu_list_activity, container, false);
		menuCategoryListView = (ListView) view.findViewById(R.id.menu_category_list);
		emptyTextView = (TextView) view.findViewById(R.id.empty_text_view);
		menuCategoryListView.setFadingEdgeLength(0);
		menuCategoryListView.setCacheColorHint(0);
		menuCategoryListView.setOnItemClickListener(item_detail_listener);
		// The colour string from the app config is trimmed before parsing because Color.parseColor
		// rejects surrounding whitespace.
		menuCategoryListView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
		menuCategoryListView.setDividerHeight(getResources().getInteger(R.integer.divider_height_value));
		// The adapter belongs to the host, so this cast requires the fragment to sit in a
		// MenuCategoryListActivity; any other host throws ClassCastException here.
		menuCategoryListAdapter = ((MenuCategoryListActivity) getActivity()).getCategoryAdapter();
		// The empty label is set only here, from the item count at view creation.
		if (menuCategoryListAdapter.getCount() == 0) {
			emptyTextView.setVisibility(View.VISIBLE);
		} else {
			emptyTextView.setVisibility(View.GONE);
		}
		menuCategoryListView.setAdapter(menuCategoryListAdapter);
		return view;
	}

	@Override
	public String getTitle() {
		return null;
	}

	private AdapterView.OnItemClickListener item_detail_listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			MenuCategoryModel item = (MenuCategoryModel) menuCategoryListAdapter.getItem(position);
			// Concatenating with an empty string turns the numeric id into text, so an id of 12 is
			// sent as "12".
			String menuId = "" + item.getId();
			String menuName = item.getItemName();
			Intent intent = new Intent(getActivity(), MenuProductListActivity.class);
			intent.putExtra("menuId", menuId);
			// Id 0 gets the localized "others" label instead of its own name, so a row with id 0
			// sends menuId "0" and menuName from R.string.others.
			if (item.getId() == 0) {
				intent.putExtra("menuName", getString(R.string.others));
			} else {
				intent.putExtra("menuName", menuName);
			}
			startNewActivity(intent);
		}
	};
}
