package com.seltetix.create.app.v2.contactus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.contactus.adapter.ContactListAdapter;
import com.seltetix.create.app.v2.contactus.model.ContactCategoryListModel;
import com.seltetix.create.app.v2.contactus.model.ContactCategoryModel;
import com.seltetix.create.app.v2.contactus.model.ContactDetailModel;
import com.seltetix.create.app.v2.contactus.model.ContactListModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists contacts of all categories; a click either dials the contact or
 * opens the directions map, depending on the "value" extra.
 */
public class Home3CallUsActivity extends ModuleBaseActivity {
    /**
     * This is the activity context
     */
    private Context context = this;
    /**
     * TextView to display message if no contacts are there
     */
    private TextView emptyTextView;
    /**
     * List view to show all the contacts.
     */
    private ListView contactListView;
    /**
     * Custom adapter to show the contacts
     */
    private ContactListAdapter contactListAdapter;
    /**
     * contactList holds the contact us data
     */
    private ArrayList<ContactDetailModel> contactList;
    /**
     * This arrayList holds the category Model.
     */
    private ArrayList<ContactCategoryModel> categoryList;
    /**
     * Variable to contain clicked contact detail
     */
    private ContactDetailModel contactDetail;
    /**
     * Call confirmation dialog ID
     */
    public static final int call_confirm_dialog = 6;


    protected Dialog onCreateDialog(int id) {
        switch (id) {
            // The framework keeps the dialog returned here for each id, so the click listener
            // removes it before each showDialog call to have the title built again.
            case call_confirm_dialog:
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        this);
                // The title is the trimmed primary number of contactDetail, so contactDetail must
                // be set before showDialog is called.
                builder.setTitle(contactDetail.getPContactNo().toString()
                        .trim());
                builder.setPositiveButton(getString(R.string.callText),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface di,
                                                int which) {
                                call();

                            }
                        });
                builder.setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface di,
                                                int which) {
                                di.dismiss();
                            }
                        });
                return builder.create();

        }
        // Any id other than call_confirm_dialog gets no dialog.
        return null;
    }

    /**
     * Sets up the views and starts loading the contact categories
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(true, R.layout.activity_contact_us,
                getIntent().getStringExtra("title"));

        //initialization
        emptyTextView = findViewById(R.id.empty_text_view);
        contactListView = findViewById(R.id.contactlist);
        contactListView.setOnItemClickListener(list);
        getContactUsCategoryListing();
    }

    public AdapterView.OnItemClickListener list = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // This stores the clicked row so the dialog and call() can read it later; both depend
            // on it being set first.
            contactDetail = (ContactDetailModel) contactListAdapter.getItem(position);
            // The "value" extra picks the click action, compared ignoring case. "callus" dials,
            // "direction" opens the map, and any other value makes the click do nothing.
            if (getIntent().getStringExtra("value").equalsIgnoreCase("callus")) {
                final TelephonyManager tm = (TelephonyManager) Home3CallUsActivity.this.context
                        .getSystemService(Context.TELEPHONY_SERVICE);


                // Check if a phone is there or not.
                if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                    // Stop process in case of no phone and display message
                    call_deniend(Home3CallUsActivity.this.context);
                } else {

                    // The user confirms the number before the dialer is opened.
                    removeDialog(call_confirm_dialog);
                    showDialog(call_confirm_dialog);
                }
            } else if (getIntent().getStringExtra("value").equalsIgnoreCase("direction")) {
                //contact location map open
                Intent gotomap = new Intent(getApplicationContext(),
                        ContactMapPathActivity.class);
                // The coordinates are passed unchanged from the clicked contact.
                gotomap.putExtra(ContactMapPathActivity.LATITUDE_KEY,
                        contactDetail.getLatitude());
                gotomap.putExtra(ContactMapPathActivity.LONGITUDE_KEY,
                        contactDetail.getLongitude());
                startActivity(gotomap);
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }

        }
    };

    /**
     * Back button click.
     */
    @Override
    public void onBackPressed() {
        // finish() is called before overridePendingTransition so that the slide animation applies
        // to this exit.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Shows a dialog telling that calling is not supported.
     *
     * @param context context used to build the dialog
     */
    public final void call_deniend(Context context) {
        // The dialog uses the passed context, not the activity field.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.callingNotSupported));

        builder.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface di, int which) {
                        di.dismiss();
                    }
                });

        builder.create();
        builder.show();
    }

    /**
     * create call intent
     */
    public void call() {
        //If primary contact is present then go for this
        if (!TextUtils.isEmpty(contactDetail.getPContactNo().toString()
                .trim())) {
            // ACTION_DIAL opens the dialer with the number filled in. The user still has to
            // press call.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            // The dialer gets the number as the screen shows it, spaces and leading "+" included.
            callIntent.setData(Uri.fromParts("tel",
                    contactDetail.getPContactNo().toString().trim(), null));
            startActivity(callIntent);
        } else {//otherwise use the secondary contact
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.fromParts("tel",
                    contactDetail.getSContactNo().toString().trim(), null));
            startActivity(callIntent);
        }
    }

    /**
     * This Method is used to get the contact us category Listing
     */

    private void getContactUsCategoryListing() {
        HashMap<String, String> hashMap = ApiParameters.getContactCategoryMap(Home3CallUsActivity.this);
        ApiClient.ModuleManagement.getContactUsCategoryListing(Home3CallUsActivity.this, genericProgressDialog, hashMap, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object object) {
                // The progress indicator is hidden on every outcome: success, bad payload, or
                // error.
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                if (object != null && object instanceof ContactCategoryListModel) {
                    try {
                        ContactCategoryListModel model = (ContactCategoryListModel) object;
                        // Only status "1", compared ignoring case, counts as success. Other
                        // statuses show nothing and raise no error dialog.
                        if (model.getStatus().equalsIgnoreCase("1")) {
                            categoryList = model.getInfo();
                            // One contact request is sent per category, in list order. An empty
                            // info list sends no request, so the empty text keeps its layout
                            // state.
                            for (final ContactCategoryModel categoryModel : categoryList) {
                                getContactUsListing(categoryModel.getCategoryId());
                            }
                        }
                    } catch (Exception e) {
                        ApiClient.showErrorDialog(Home3CallUsActivity.this);
                    }
                } else {
                    ApiClient.showErrorDialog(Home3CallUsActivity.this);
                }

            }

            @Override
            public void onError(RestError error) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(Home3CallUsActivity.this);
            }
        });
    }

    /**
     * This method is used to get contact us listing
     */
    private void getContactUsListing(final String categoryId) {
        // Each call makes a new list and adapter and sets it on the ListView. The success callback
        // below adds to whatever contactList holds when the response arrives, which is the list
        // from the latest call.
        contactList = new ArrayList<>();
        contactListAdapter = new ContactListAdapter(Home3CallUsActivity.this, contactList);
        contactListView.setAdapter(contactListAdapter);
        HashMap<String, String> hashMap = ApiParameters.getContactUsMap(
                Home3CallUsActivity.this, "all", categoryId + "");
        ApiClient.ModuleManagement.getContactListing(Home3CallUsActivity.this, genericProgressDialog, hashMap, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object object) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                if (object != null && object instanceof ContactListModel) {
                    try {
                        ContactListModel model = (ContactListModel) object;
                        if (model.getStatus().equalsIgnoreCase("1")) {
                            contactList.addAll(model.getInfo());
                            // Answers may come in any order, so every one refreshes the list; the
                            // empty text is decided when the last category's answer arrives.
                            contactListAdapter.notifyDataSetChanged();
                            if (categoryId.equalsIgnoreCase(categoryList.get(categoryList.size() - 1).getCategoryId())) {
                                if (contactList.size() > 0) {
                                    contactListAdapter.notifyDataSetChanged();
                                    emptyTextView.setVisibility(View.GONE);
                                } else {
                                    emptyTextView.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // A non-success status shows the empty text only if it comes for the
                            // last category. Other categories fail without any message.
                            if (categoryId.equalsIgnoreCase(categoryList.get(categoryList.size() - 1).getCategoryId())) {
                                emptyTextView.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ApiClient.showErrorDialog(Home3CallUsActivity.this);
                    }
                } else {
                    ApiClient.showErrorDialog(Home3CallUsActivity.this);
                }
            }

            @Override
            public void onError(RestError error) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(Home3CallUsActivity.this);
            }
        });
    }
}
