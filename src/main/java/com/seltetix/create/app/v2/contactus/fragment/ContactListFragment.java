/*
 * Lists the contacts of one category and opens ContactDetailActivity for the tapped one. The
 * adapter is not built here: onCreateView takes it from the host, which is either a
 * ContactListActivity or a ContactCategoryListActivity, so the host owns and fills the data. The
 * click handler hands the chosen contact to ContactDetailActivity through its static setter before
 * starting it.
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
import com.seltetix.create.app.v2.contactus.ContactDetailActivity;
import com.seltetix.create.app.v2.contactus.ContactListActivity;
import com.seltetix.create.app.v2.contactus.adapter.ContactListAdapter;
import com.seltetix.create.app.v2.contactus.model.ContactDetailModel;

public class ContactListFragment extends BaseFragment {

    private TextView emptyTextView;
    private ListView contactListView;

    private ContactListAdapter contactListAdapter;


    /**
     * setContactDetailModel must run before startNewActivity, because the contact travels through
     * ContactDetailActivity's static setter, not through intent extras.
     */
    public AdapterView.OnItemClickListener contactListItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            ContactDetailModel selectedContactListItemModel = (ContactDetailModel) contactListAdapter.getItem(position);
            Intent contactDetailActivityIntent = new Intent(getActivity(), ContactDetailActivity.class);
            ContactDetailActivity.setContactDetailModel(selectedContactListItemModel);
            startNewActivity(contactDetailActivityIntent);
        }
    };

    /**
     * The activity argument is not used and the argument bundle stays empty; the data comes from
     * the host's adapter.
     */
    public static Fragment newInstance(Activity parentActivity) {
        Bundle args = new Bundle();
        Fragment fragment = new ContactListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.activity_contact_us, container, false);
        this.emptyTextView = fragmentView.findViewById(R.id.empty_text_view);
        this.contactListView = fragmentView.findViewById(R.id.contactlist);
        // The listener and styling are applied before the adapter is known. The odd-row colour
        // must parse with Color.parseColor, or view creation throws.
        this.contactListView.setOnItemClickListener(this.contactListItemListener);
        this.contactListView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
        this.contactListView.setDividerHeight(getResources().getInteger(R.integer.divider_height_value));
        // Any host other than ContactListActivity falls into the else branch, so a host that is
        // not a ContactCategoryListActivity fails that cast.
        if (getActivity() instanceof ContactListActivity) {
            ContactListActivity contactListActivity = (ContactListActivity) getActivity();
            this.contactListAdapter = contactListActivity.getContactListAdapter();
        } else {
            ContactCategoryListActivity contactListActivity = (ContactCategoryListActivity) getActivity();
            this.contactListAdapter = contactListActivity.getContactListAdapter();
        }
        // The empty text is chosen from the adapter count once, at view creation. Unlike the
        // category list, the adapter is attached even when it has no items.
        if (this.contactListAdapter.getCount() == 0) {
            this.emptyTextView.setVisibility(View.VISIBLE);
        } else {
            emptyTextView.setVisibility(View.GONE);
        }
        this.contactListView.setAdapter(contactListAdapter);
        return fragmentView;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
