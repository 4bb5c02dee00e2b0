/*
 * Builds a list screen from the outlet list passed to newInstance, which sets that list on the
 * fragment object rather than in its arguments bundle. A fragment that the system re-creates from
 * its empty arguments therefore has a null list and shows the empty text. onCreateView inflates
 * the layout and sizes the heading from the device height. It then either binds the outlets to an
 * adapter or shows the empty text. A tap puts the chosen outlet into the detail activity's static
 * field and then starts that activity.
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
import com.seltetix.create.app.v2.aroundus.AroundUsDetailActivity;
import com.seltetix.create.app.v2.aroundus.adapter.AroundUsOutletListAdapter;
import com.seltetix.create.app.v2.aroundus.model.AroundUsOutletDetailModel;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

/**
 * Lists the outlets of one around-us category; a tap opens the outlet in AroundUsDetailActivity.
 */
public class AroundUsOutletListFragment extends BaseFragment {

    /**
     * Only newInstance sets this list. When it is null or empty, onCreateView shows the empty text
     * and sets up no list.
     */
    private ArrayList<AroundUsOutletDetailModel> outletList;

    public static Fragment newInstance(Activity activity, ArrayList<AroundUsOutletDetailModel> outletList) {
        AroundUsOutletListFragment fragment = new AroundUsOutletListFragment();
        fragment.outletList = outletList;
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_aruound_us_list, null);
        TextView heading = view.findViewById(R.id.heading);
        heading.setText(R.string.around_us_outlets_heading);
        // The target size is 3% of deviceHeight, cast to int. For example, a 1920-pixel screen
        // gives 57 (1920 × 0.03 = 57.6). The result of determineTextSize is applied in raw pixels.
        heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(heading.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        if (outletList != null && outletList.size() > 0) {
            final AroundUsOutletListAdapter adapter = new AroundUsOutletListAdapter(getActivity(), outletList);
            ListView listView = view.findViewById(R.id.aroud_us_category_list_view);
            listView.setAdapter(adapter);
            // The row background colour comes from the app configuration. trim() removes
            // surrounding blanks, which Color.parseColor would reject.
            listView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
            listView.setDividerHeight(getResources().getInteger(R.integer.divider_height_value));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    // The detail screen reads its outlet from this static field.
                    AroundUsDetailActivity.aroundUsOutletDetails = (AroundUsOutletDetailModel) adapter.getItem(position);
                    startNewActivity(new Intent(getActivity(), AroundUsDetailActivity.class));
                }
            });
        } else {
            view.findViewById(R.id.empty_text_view).setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
