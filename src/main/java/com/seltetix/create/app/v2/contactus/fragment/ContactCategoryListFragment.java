/*
 * Shows the contact categories held by the host ContactCategoryListActivity in a list, and opens
 * ContactListActivity for the tapped category. onCreateView reads the list from the host and shows
 * the empty-text view when it has no items. Otherwise it builds the adapter and attaches the click
 * listener, which reads the tapped item back through that adapter.
 */
package com.seltetix.create.app.v2.contactus.fragment;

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
import com.seltetix.create.app.v2.contactus.ContactCategoryListActivity;
import com.seltetix.create.app.v2.contactus.ContactListActivity;
import com.seltetix.create.app.v2.contactus.adapter.ContactCategoryAdapter;
import com.seltetix.create.app.v2.contactus.model.ContactCategoryModel;

import java.util.ArrayList;

public class ContactCategoryListFragment extends BaseFragment {


    private TextView emptyTextView;
    private ListView contactCategoryListView;
    private ArrayList<ContactCategoryModel> categoryList;
    private ContactCategoryAdapter contactCategoryAdapter;


    /**
     * Installed only when the list is non-empty, so the adapter it reads from always exists by the
     * time a tap arrives.
     */
    public AdapterView.OnItemClickListener list = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            ContactCategoryModel selectedCategoryDetail = (ContactCategoryModel) contactCategoryAdapter.getItem(position);
            Intent contactListActivityIntent = new Intent(getActivity(), ContactListActivity.class);
            contactListActivityIntent.putExtra("categoryId", selectedCategoryDetail.getCategoryId());
            // A category id of "0" gets the localized "others" label instead of its own name. The
            // receiver must read the extras under exactly "categoryId" and "categoryNAme".
            if (selectedCategoryDetail.getCategoryId().equals("0")) {
                contactListActivityIntent.putExtra("categoryNAme", getString(R.string.others));
            } else {
                contactListActivityIntent.putExtra("categoryNAme", selectedCategoryDetail.getCategoryName());
            }
            startNewActivity(contactListActivityIntent);
        }
    };

    /**
     * The activity argument is not used and the argument bundle stays empty; all data comes from
     * the host activity in onCreateView.
     */
    public static Fragment newInstance(Activity parentActivity) {
        Bundle args = new Bundle();
        Fragment fragment = new ContactCategoryListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.activity_contact_us, container, false);
        this.emptyTextView = fragmentView.findViewById(R.id.empty_text_view);
        this.contactCategoryListView = fragmentView.findViewById(R.id.contactlist);
        // The host must be a ContactCategoryListActivity, or this cast throws ClassCastException.
        ContactCategoryListActivity contactCategoryListActivity = (ContactCategoryListActivity) getActivity();
        this.categoryList = contactCategoryListActivity.getCategoryList();
        // The empty check runs once, when the view is created; in the empty case no adapter or
        // listener is set.
        if (categoryList.size() == 0) {
            this.emptyTextView.setVisibility(View.VISIBLE);
        } else {
            contactCategoryAdapter = new ContactCategoryAdapter(getActivity(), categoryList);
            contactCategoryListView.setAdapter(contactCategoryAdapter);
            contactCategoryListView.setOnItemClickListener(list);
            // The configured odd-row colour must be a string Color.parseColor accepts, such as
            // "#RRGGBB", or parseColor throws IllegalArgumentException. The trim drops spaces
            // around the value first.
            contactCategoryListView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
            contactCategoryListView.setDividerHeight(getResources().getInteger(R.integer.divider_height_value));
            this.emptyTextView.setVisibility(View.GONE);
        }
        return fragmentView;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
