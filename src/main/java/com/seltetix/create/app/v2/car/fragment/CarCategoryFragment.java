/*
 * Shows the car categories held by the host activity's adapter as a list, or an empty-state text
 * when that adapter has no rows. Tapping a row opens CarListingActivity for that category. The
 * adapter belongs to the host and is fetched in onCreateView, so the host must be a
 * CarCategoryListActivity whose adapter is filled before the view is built. The click listener
 * reads rows back from the same adapter by position.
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
import com.seltetix.create.app.v2.car.CarListingActivity;
import com.seltetix.create.app.v2.car.adapter.CarCategoryListAdapter;
import com.seltetix.create.app.v2.car.model.CarCategoryDetailModel;

public class CarCategoryFragment extends BaseFragment {
    private ListView carCategoryListView;
    private CarCategoryListAdapter adapter;
    private TextView emptyTextView;

    /**
     * Passes the tapped category's id and a display name to the listing screen. Category id 0 gets
     * the localized "others" string instead of the model's name, so id 0 always shows as that
     * label.
     */
    AdapterView.OnItemClickListener carCategoryListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CarCategoryDetailModel obj = (CarCategoryDetailModel) adapter.getItem(position);
            Intent intent = new Intent(getActivity(), CarListingActivity.class);
            intent.putExtra("carCatId", obj.getCategoryId());
            if(obj.getCategoryId() == 0){
                intent.putExtra("carCatName", getString(R.string.others));
            }else {
                intent.putExtra("carCatName", obj.getName());
            }
            startActivity(intent);
            // Sets the slide animation for the transition just started by startActivity.
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    };

    /**
     * Returns a fragment with an empty argument bundle; the context parameter is not read.
     */
    public static Fragment newInstance(Activity context) {
        Bundle bundle = new Bundle();
        CarCategoryFragment fragment = new CarCategoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_car_category_listing, null);
        // The cast throws ClassCastException if the fragment is hosted by any other activity type.
        adapter = ((CarCategoryListActivity) getActivity()).getCategoryAdapter();
        carCategoryListView = (ListView) view.findViewById(R.id.car_category_list);
        // The adapter and listener are attached only when there are rows; otherwise the list stays
        // without an adapter and the empty-text view is made visible instead.
        if (adapter.getCount() > 0) {
            carCategoryListView.setAdapter(adapter);
            carCategoryListView.setFadingEdgeLength(0);
            carCategoryListView.setCacheColorHint(0);
            carCategoryListView.setOnItemClickListener(carCategoryListener);
            // The background uses the configured odd-row colour, trimmed first; Color.parseColor
            // throws IllegalArgumentException if the remaining string is not a colour it
            // recognises.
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
