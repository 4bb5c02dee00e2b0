/*
 * Loads the contact categories when created, then picks what to show. With exactly one category it
 * skips the category screen and requests that category's contacts at once. Any other count shows
 * ContactCategoryListFragment, as does a status other than "1". The category reply is handled by
 * an anonymous callback and the contact reply by this activity's own onSuccess and onError, so the
 * two reply types stay apart. Getters expose the adapter and the category list. The adapter is
 * null until the one-category path runs.
 */
package com.seltetix.create.app.v2.contactus;

import android.os.Bundle;
import android.view.View;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.contactus.adapter.ContactListAdapter;
import com.seltetix.create.app.v2.contactus.fragment.ContactCategoryListFragment;
import com.seltetix.create.app.v2.contactus.fragment.ContactDetailFragment;
import com.seltetix.create.app.v2.contactus.fragment.ContactListFragment;
import com.seltetix.create.app.v2.contactus.model.ContactCategoryListModel;
import com.seltetix.create.app.v2.contactus.model.ContactCategoryModel;
import com.seltetix.create.app.v2.contactus.model.ContactDetailModel;
import com.seltetix.create.app.v2.contactus.model.ContactListModel;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactCategoryListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete{

    /**
     * Contacts from the latest reply; replaced as a whole on each success.
     */
    private ArrayList<ContactDetailModel> contactList;

    /**
     * Created only in getContactUsListing, so it stays null when several categories are listed.
     */
    private ContactListAdapter contactListAdapter;

    private ArrayList<ContactCategoryModel> categoryList;

    /**
     * Set only in the one-category path, and read later when the contact reply sets the title.
     */
    private String categoryId;
    private String categoryName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title starts empty because it is known only after a reply arrives.
        setActionBar(true, R.layout.contactus_sub_category, "");
        getContactUsCategoryListing();
    }

    public ContactListAdapter getContactListAdapter() {
        return contactListAdapter;
    }

    public ArrayList<ContactCategoryModel> getCategoryList() {
        return categoryList;
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void getContactUsCategoryListing() {
        // Starts as an empty list so getCategoryList does not return null while the request is in
        // flight.
        categoryList = new ArrayList<>();
        HashMap<String, String> contactUsCategoryMap = ApiParameters.getContactCategoryMap(this);
        ApiClient.ModuleManagement.getContactUsCategoryListing(this, genericProgressDialog, contactUsCategoryMap, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object modelObject) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                if (modelObject != null && modelObject instanceof ContactCategoryListModel) {
                    try {
                        ContactCategoryListModel model = (ContactCategoryListModel) modelObject;
                        if (model.getStatus().equalsIgnoreCase("1")) {
                            categoryList = model.getInfo();
                         // For example, one category with id "7" stores that id and name and
                         // fetches the contacts of "7" with no category screen. Zero or several
                         // categories take the else branch.
                         if (categoryList.size() == 1) {
                                categoryId = categoryList.get(0).getCategoryId();
                             categoryName= categoryList.get(0).getCategoryName();
                                getContactUsListing();
                            } else {
                                addFragment(R.id.fragment_container, ContactCategoryListFragment.newInstance(ContactCategoryListActivity.this));
                            }

                        }
                        else {
                            addFragment(R.id.fragment_container, ContactCategoryListFragment.newInstance(ContactCategoryListActivity.this));
                        }

                    } catch (Exception ex) {
                        ApiClient.showErrorDialog(ContactCategoryListActivity.this);
                    }
                } else {
                    ApiClient.showErrorDialog(ContactCategoryListActivity.this);
                }
            }

            @Override
            public void onError(RestError error) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(ContactCategoryListActivity.this);
            }
        });
    }

    private void getContactUsListing() {
        contactList = new ArrayList<>();
        // A fresh list and adapter are built before the request, so the adapter exists by the time
        // the list fragment is added.
        contactListAdapter = new ContactListAdapter(ContactCategoryListActivity.this, contactList);
        HashMap<String, String> contactUsMap = ApiParameters.getContactUsMap(this, "all", categoryId + "");
        // This activity is passed as the callback, so the reply lands in its onSuccess or onError
        // below.
        ApiClient.ModuleManagement.getContactListing(ContactCategoryListActivity.this, genericProgressDialog, contactUsMap, this);

    }

    @Override
    public void onSuccess(Object modelObject) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        if (modelObject != null && modelObject instanceof ContactListModel) {
            try {
                ContactListModel model = (ContactListModel) modelObject;
                if (model.getStatus().equalsIgnoreCase("1")) {
                    contactList = model.getInfo();
                    // A single contact goes straight to its detail fragment, with the outlet name
                    // as the title.
                    if (contactList.size() == 1) {
                        setScreenTitle(contactList.get(0).getOutletName());
                        addFragment(R.id.fragment_container, ContactDetailFragment.newInstance(this, contactList.get(0)));
                    } else {
                        // Category "0" keeps the current title; any other category shows its name.
                        if(!categoryId.equalsIgnoreCase("0"))
                        setScreenTitle(categoryName);
                        contactListAdapter.addObjects(contactList);
                        addFragment(R.id.fragment_container, ContactListFragment.newInstance(this));
                    }
                } else {
                    // With a status other than "1" the list fragment is still added, backed by the
                    // empty adapter.
                    addFragment(R.id.fragment_container, ContactListFragment.newInstance(this));
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                ApiClient.showErrorDialog(ContactCategoryListActivity.this);
            }
        } else {
            ApiClient.showErrorDialog(ContactCategoryListActivity.this);
        }

    }

    @Override
    public void onError(RestError error) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(ContactCategoryListActivity.this);
    }
}
