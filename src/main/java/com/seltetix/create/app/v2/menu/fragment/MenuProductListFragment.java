/*
 * Shows the products held by the hosting activity's adapter in a list, with an empty-state label
 * when that adapter has no rows. The fragment can sit in either the category list screen or the
 * product list screen, and it takes the adapter from whichever one hosts it. Tapping a row opens
 * the product detail screen, passing the product's id, price, description, image and title as
 * intent extras. The fragment keeps no product data itself and reads the adapter once, when its
 * view is created.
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
import com.seltetix.create.app.v2.menu.MenuProductDescActivity;
import com.seltetix.create.app.v2.menu.MenuProductListActivity;
import com.seltetix.create.app.v2.menu.adapter.MenuProductListAdapter;
import com.seltetix.create.app.v2.menu.model.MenuProductModel;

public class MenuProductListFragment extends BaseFragment {
	private ListView menuProductListView;
	private MenuProductListAdapter menuProductListAdapter;
	private TextView emptyTextView;

	/**
	 * The context argument is not used, and the bundle stays empty, because the products come from
	 * the host's adapter.
	 */
	public static Fragment newInstance(Activity context) {
		MenuProductListFragment menuListFragment = null;
		Bundle bundle = new Bundle();
		menuListFragment = new MenuProductListFragment();
		menuListFragment.setArguments(bundle);
		return menuListFragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.menu_list_activity, container, false);
		// The product list reuses the category list layout and its list view id.
		menuProductListView = (ListView) view.findViewById(R.id.menu_category_list);
		emptyTextView = (TextView) view.findViewById(R.id.empty_text_view);
		menuProductListView.setFadingEdgeLength(0);
		menuProductListView.setCacheColorHint(0);
		menuProductListView.setOnItemClickListener(item_detail_listener);
		// The colour string from the app config is trimmed before parsing because Color.parseColor
		// rejects surrounding whitespace.
		menuProductListView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
		menuProductListView.setDividerHeight(getResources().getInteger(R.integer.divider_height_value));
		// Only these two hosts are handled. Any other activity falls into the else branch and
		// fails the cast with ClassCastException.
		if (getActivity() instanceof MenuCategoryListActivity)
			menuProductListAdapter = ((MenuCategoryListActivity) getActivity()).getProductAdapter();
		else
			menuProductListAdapter = ((MenuProductListActivity) getActivity()).getProductAdapter();
		// The empty label is set only here, from the item count at view creation.
		if (menuProductListAdapter.getCount() == 0) {
			emptyTextView.setVisibility(View.VISIBLE);
		} else {
			emptyTextView.setVisibility(View.GONE);
		}
		menuProductListView.setAdapter(menuProductListAdapter);
		return view;
	}

	@Override
	public String getTitle() {
		return null;
	}

	private AdapterView.OnItemClickListener item_detail_listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The tapped position indexes straight into the same adapter that backs the list, so
			// the row and the item match.
			MenuProductModel item = (MenuProductModel) menuProductListAdapter.getItem(position);
			String price = item.getPrice();
			String description = item.getDescription();
			String imageUrl = item.getImage();
			String title = item.getProductName();
			Intent intent = new Intent(getActivity(), MenuProductDescActivity.class);
			// The id is passed in its original type, while the other extras are strings. All the
			// keys use snake_case names, which the detail activity must read back exactly.
			intent.putExtra("product_id", item.getId());
			intent.putExtra("product_price", price);
			intent.putExtra("product_desc", description);
			intent.putExtra("product_image", imageUrl);
			intent.putExtra("product_title", title);
			startNewActivity(intent);
		}
	};
}
