/*
 * Lists cars from an adapter owned by the host activity, which is either CarCategoryListActivity
 * or CarListingActivity. When the adapter has no rows, an empty-state text is shown instead of the
 * list. Tapping a row stores that car's model in CarDetailActivity's static field and then opens
 * that screen with an intent that carries no extras.
 */
package com.seltetix.create.app.v2.car.fragment;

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
import com.seltetix.create.app.v2.car.CarCategoryListActivity;
import com.seltetix.create.app.v2.car.CarDetailActivity;
import com.seltetix.create.app.v2.car.CarListingActivity;
import com.seltetix.create.app.v2.car.adapter.CarListAdapter;
import com.seltetix.create.app.v2.car.model.CarListDetailModel;

public class CarListFragment extends BaseFragment {
    private ListView carCategoryListView;
    private CarListAdapter carListAdapter;
    private TextView emptyTextView;

    /**
     * The detail screen gets the model through the static setter and not through the intent, so
     * the setter must run before startActivity.
     */
    AdapterView.OnItemClickListener item_detail_listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CarListDetailModel carListDetailModel = (CarListDetailModel) carListAdapter.getItem(position);
            Intent carDetailScreen = new Intent(getActivity(), CarDetailActivity.class);
            CarDetailActivity.setCarDetailModel(carListDetailModel);
            startActivity(carDetailScreen);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        }
    };

    /**
     * Returns a fragment with an empty argument bundle; the context parameter is not read.
     */
    public static Fragment newInstance(Activity context) {
        Bundle bundle = new Bundle();
        CarListFragment fragment = new CarListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_car_category_listing, null);

        // Any host that is not a CarCategoryListActivity is cast to CarListingActivity, so any
        // other host type throws ClassCastException.
        if (getActivity() instanceof CarCategoryListActivity) {
            carListAdapter = ((CarCategoryListActivity) getActivity()).getCarListAdapter();
        } else {
            carListAdapter = ((CarListingActivity) getActivity()).getCarListAdapter();
        }
        carCategoryListView = (ListView) view.findViewById(R.id.car_category_list);
        // With no rows, the list gets no adapter or click listener and only the empty-text view is
        // shown.
        if (carListAdapter.getCount() > 0) {
            carCategoryListView.setAdapter(carListAdapter);
            carCategoryListView.setFadingEdgeLength(0);
            carCategoryListView.setCacheColorHint(0);
            carCategoryListView.setOnItemClickListener(item_detail_listener);
            // Uses the configured odd-row colour after trimming; Color.parseColor throws
            // IllegalArgumentException for a string it cannot parse.
            carCategoryListView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
            carCategoryListView.setDividerHeight(getResources().getInteger(R.integer.divider_height_value));
        } else {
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
