/*
 * Lists the contacts of one category whose id and name arrive as intent extras. It requests the
 * listing on creation and handles the reply in its own callbacks. A single contact opens its
 * detail fragment at once. Several contacts are given to the adapter and shown in
 * ContactListFragment, which is also shown, with an empty adapter, when the status is not "1".
 * Errors and bad replies show the shared error dialog.
 */
package com.seltetix.create.app.v2.contactus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.contactus.adapter.ContactListAdapter;
import com.seltetix.create.app.v2.contactus.fragment.ContactDetailFragment;
import com.seltetix.create.app.v2.contactus.fragment.ContactListFragment;
import com.seltetix.create.app.v2.contactus.model.ContactDetailModel;
import com.seltetix.create.app.v2.contactus.model.ContactListModel;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    /**
     * Callers must use these keys when filling the intent, or the extras read in onCreate come
     * back null.
     */
    public static final String CONTACT_CATEGORY_ID = "categoryId";

    public static final String CONTACT_CATEGORY_NAME = "categoryNAme";

    private String contactCategoryId;

    private String contactCategoryName;

    private ArrayList<ContactDetailModel> contactList;

    private ContactListAdapter contactListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        contactCategoryId = intent.getStringExtra(CONTACT_CATEGORY_ID);
        contactCategoryName = intent.getStringExtra(CONTACT_CATEGORY_NAME);
        setActionBar(true, R.layout.contactus_sub_category, contactCategoryName);
        // List and adapter are created before the request, so getContactListAdapter is ready when
        // the list fragment is added.
        contactList = new ArrayList<>();
        contactListAdapter = new ContactListAdapter(this, contactList);
        getContactUsListing();
    }

    public ContactListAdapter getContactListAdapter() {
        return contactListAdapter;
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void getContactUsListing() {
        HashMap<String, String> contactUsMap = ApiParameters.getContactUsMap(this, "all", contactCategoryId);
        // Passing this routes the reply to this activity's onSuccess and onError.
        ApiClient.ModuleManagement.getContactListing(this, genericProgressDialog, contactUsMap, this);
    }

    @Override
    public void onSuccess(Object modelObject) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        if (modelObject != null && modelObject instanceof ContactListModel) {
            try {
                ContactListModel model = (ContactListModel) modelObject;
                if (model.getStatus().equalsIgnoreCase("1")) {
                    contactList = model.getInfo();
                    // For example, a reply with one contact sets the title to its outlet name and
                    // shows its details. Two or more fill the adapter and show the list.
                    if (contactList.size() == 1) {
                        setScreenTitle(contactList.get(0).getOutletName());
                        addFragment(R.id.fragment_container, ContactDetailFragment.newInstance(this, contactList.get(0)));
                    } else {
                        contactListAdapter.addObjects(contactList);
                        addFragment(R.id.fragment_container, ContactListFragment.newInstance(this));
                    }
                } else {
                    addFragment(R.id.fragment_container, ContactListFragment.newInstance(this));
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                ApiClient.showErrorDialog(ContactListActivity.this);
            }
        } else {
            ApiClient.showErrorDialog(ContactListActivity.this);
        }

    }

    @Override
    public void onError(RestError error) {
        // The progress indicator is hidden before the error dialog, as in onSuccess.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(ContactListActivity.this);
    }
}
