/*
 * Shows the real-estate category list using an adapter that the hosting activity already owns and
 * fills, so this fragment loads nothing itself. The host must be a PropertyCategoryListing,
 * because its adapter is fetched once in onCreateView. When that adapter has rows, they are bound
 * to the list with a click listener, and a tap opens PropertyListingActivity for the chosen
 * category. When it has none, an empty-state text view is shown instead.
 */
package com.seltetix.create.app.v2.realestate.fragment;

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
import com.seltetix.create.app.v2.realestate.PropertyCategoryListing;
import com.seltetix.create.app.v2.realestate.PropertyListingActivity;
import com.seltetix.create.app.v2.realestate.adapter.RealEstateCategoryAdapter;
import com.seltetix.create.app.v2.realestate.model.RealEstateCategoryModel;

public class PropertyCategoryFragment extends BaseFragment {

    private TextView emptyTextView;
    private ListView realEstateCatgoryListView;
    private RealEstateCategoryAdapter realEstateCategoryAdapter;

    /**
     * Reads the tapped row from the same adapter that is bound to the list, so the click position
     * indexes that adapter directly.
     */
    private AdapterView.OnItemClickListener item_detail_listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
            RealEstateCategoryModel realEstateCategoryModel = (RealEstateCategoryModel) realEstateCategoryAdapter.getItem(position);
            Intent categoryIntent = new Intent(getActivity(), PropertyListingActivity.class);
            categoryIntent.putExtra("categoryId", realEstateCategoryModel.getCategoryId());

            // Category id 0 gets the localized R.string.others label instead of the model's own
            // name. For example, a row with id 0 opens a listing titled with that string, while a
            // row with id 5 passes its name.
            if (realEstateCategoryModel.getCategoryId() == 0) {

                categoryIntent.putExtra("categoryName", getString(R.string.others));
            } else {
                categoryIntent.putExtra("categoryName", realEstateCategoryModel.getName());

            }

            startNewActivity(categoryIntent);

        }
    };
    public static Fragment newInstance(Activity activity) {
        Bundle args = new Bundle();
        PropertyCategoryFragment fragment = new PropertyCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_property_category_listing, null);
        // The cast throws ClassCastException under any other host activity. The count is read only
        // once, here, so rows added later do not swap the empty view for the list.
        realEstateCategoryAdapter = ((PropertyCategoryListing) getActivity()).getCategoryAdapter();
        realEstateCatgoryListView = (ListView) view.findViewById(R.id.real_estate_category_list);
        if (realEstateCategoryAdapter.getCount() > 0) {
            realEstateCatgoryListView.setAdapter(realEstateCategoryAdapter);
            realEstateCatgoryListView.setFadingEdgeLength(0);
            realEstateCatgoryListView.setCacheColorHint(0);
            realEstateCatgoryListView.setOnItemClickListener(item_detail_listener);
            // The list background comes from the app config. Color.parseColor throws
            // IllegalArgumentException for a string it cannot parse, so the value is trimmed
            // first.
            realEstateCatgoryListView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
            realEstateCatgoryListView.setDividerHeight(getResources().getInteger(R.integer.divider_height_value));
        } else {
            // The list keeps no adapter in this branch, and only the empty-state text is shown.
            emptyTextView = (TextView) view.findViewById(R.id.empty_text_view);
            emptyTextView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
