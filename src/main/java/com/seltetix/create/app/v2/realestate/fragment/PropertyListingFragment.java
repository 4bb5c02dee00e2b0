/*
 * Shows a list of properties using an adapter owned by the hosting activity, so this fragment
 * performs no loading. The host may be a PropertyListingActivity or a PropertyCategoryListing, and
 * the adapter is taken from whichever one it is. When the adapter has rows, the list is styled and
 * bound, and a tap opens PropertyDescriptionActivity for that property. When the adapter is empty,
 * an empty-state text view is shown instead.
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
import com.seltetix.create.app.v2.realestate.PropertyDescriptionActivity;
import com.seltetix.create.app.v2.realestate.PropertyListingActivity;
import com.seltetix.create.app.v2.realestate.adapter.RealEstatePropertyAdapter;
import com.seltetix.create.app.v2.realestate.model.RealEstatePropertyModel;

public class PropertyListingFragment extends BaseFragment {

    private TextView emptyTextView;
    private ListView realEstateCatgoryListView;
    private RealEstatePropertyAdapter realEstatePropertyAdapter;

    private AdapterView.OnItemClickListener item_detail_listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
            // The row model comes from the adapter bound to the list, so the position maps
            // straight to it.
            RealEstatePropertyModel propertyModel = (RealEstatePropertyModel) realEstatePropertyAdapter.getItem(position);
            Intent categoryIntent = new Intent(getActivity(),
                    PropertyDescriptionActivity.class);
            // The id and name travel as extras under "propertyId" and "propertyName", the keys the
            // description screen receives.
            categoryIntent.putExtra("propertyId", propertyModel.getRealEstateId());
            categoryIntent.putExtra("propertyName", propertyModel.getName());
            startNewActivity(categoryIntent);
        }
    };
    public static Fragment newInstance(Activity activity) {
        Bundle args = new Bundle();
        PropertyListingFragment fragment = new PropertyListingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_property_category_listing, null);
        // Any host that is not a PropertyListingActivity is cast to PropertyCategoryListing, which
        // throws ClassCastException under a third activity type.
        if (getActivity() instanceof PropertyListingActivity)
            realEstatePropertyAdapter = ((PropertyListingActivity) getActivity()).getPropertyAdapter();
        else
            realEstatePropertyAdapter = ((PropertyCategoryListing) getActivity()).getPropertyAdapter();

        realEstateCatgoryListView = (ListView) view.findViewById(R.id.real_estate_category_list);
        // The count is checked only once, when the view is created, so the empty state stays in
        // place even if the adapter fills later.
        if (realEstatePropertyAdapter.getCount() > 0) {
            realEstateCatgoryListView.setAdapter(realEstatePropertyAdapter);
            realEstateCatgoryListView.setFadingEdgeLength(0);
            realEstateCatgoryListView.setCacheColorHint(0);
            realEstateCatgoryListView.setOnItemClickListener(item_detail_listener);
            // The background colour string from the app config is trimmed before Color.parseColor,
            // which throws IllegalArgumentException for a string it cannot parse.
            realEstateCatgoryListView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
            realEstateCatgoryListView.setDividerHeight(getResources().getInteger(R.integer.divider_height_value));
        } else {
            // The list keeps no adapter or click listener in this branch, and only the empty-state
            // text becomes visible.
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
