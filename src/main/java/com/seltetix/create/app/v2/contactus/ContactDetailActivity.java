/*
 * Shows one contact's details from a model placed in a static field before launch. The title is
 * the outlet name, or empty when no model was set. The detail fragment is added only when a model
 * exists.
 */
package com.seltetix.create.app.v2.contactus;

import android.os.Bundle;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.contactus.fragment.ContactDetailFragment;
import com.seltetix.create.app.v2.contactus.model.ContactDetailModel;

public class ContactDetailActivity extends ModuleBaseActivity {

    /**
     * Static, so the value outlives any one instance and stays until the setter replaces it.
     */
    private static ContactDetailModel contactDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.contactus_sub_category, contactDetail != null ? contactDetail.getOutletName() : "");
        if (contactDetail != null)
            addFragment(R.id.fragment_container, ContactDetailFragment.newInstance(this, contactDetail));
    }

    public static void setContactDetailModel(ContactDetailModel contactDetailModel) {
        contactDetail = contactDetailModel;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Adds the slide-out animation after the default back handling and finish.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
