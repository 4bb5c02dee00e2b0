/*
 * Loads the about-us entries for the current app and picks which screen to show. When the
 * inherited moduleViewId is empty or "0", it requests the list. Then onSuccess either shows a
 * single entry directly as a detail fragment, or builds the adapter and adds the listing fragment,
 * which reads that adapter back through getAboutUsListAdapter. Any other id goes straight to a
 * detail fragment that fetches that view itself.
 */
package com.seltetix.create.app.v2.aboutus;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.aboutus.fragment.AboutUsDetailFragment;
import com.seltetix.create.app.v2.aboutus.fragment.AboutUsListingFragment;
import com.seltetix.create.app.v2.aboutus.model.AboutUsDetailModel;
import com.seltetix.create.app.v2.aboutus.model.AboutUsListModel;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;

public class AboutUsListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    /**
     * Set only in the multi-entry branch of onSuccess and null until then, so the listing fragment
     * must not be added before it is assigned.
     */
    private AboutUsListAdapter aboutUsListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_about_us_container_layout,
                "");
        if (TextUtils.isEmpty(moduleViewId) || moduleViewId.equals("0")) {
            getAboutUsListing();
        } else {
            addFragment(R.id.fragment_container,
                    AboutUsDetailFragment.newInstance(this, moduleViewId));
        }
    }

    public AboutUsListAdapter getAboutUsListAdapter() {
        return aboutUsListAdapter;
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    private void getAboutUsListing() {
        SavedPreferences savedPreferences = SavedPreferences.getInstance();
        // The stored integer app id is turned into a string by concatenation. This activity
        // receives the result through onSuccess or onError.
        ApiClient.ModuleManagement.getAboutUsListing(this, genericProgressDialog, savedPreferences.getIntValue("app_id") + "", GlobalSingleton.currentlyRelationId, this);
    }

    @Override
    public void onSuccess(Object response) {
        // Both callbacks hide the progress indicator first, whatever the outcome.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        if (response != null && response instanceof AboutUsListModel) {
            AboutUsListModel aboutUsList = (AboutUsListModel) response;
            // With exactly one entry the list is skipped: its title becomes the screen title and
            // its description and image go straight to a detail fragment. An empty list takes the
            // else branch, so the listing fragment shows its empty text.
            if (aboutUsList.getInfo().size() == 1) {
                AboutUsDetailModel aboutUsDetailModel = aboutUsList.getInfo().get(0);
                setScreenTitle(aboutUsDetailModel.getTitle());

                addFragment(R.id.fragment_container,
                        AboutUsDetailFragment.newInstance(this, aboutUsDetailModel.getDescription(), aboutUsDetailModel.getImages()));

            } else {
                // Assigned before the fragment is added because the listing fragment reads it in
                // onCreateView.
                aboutUsListAdapter = new AboutUsListAdapter(this, aboutUsList.getInfo());
                addFragment(R.id.fragment_container, AboutUsListingFragment.newInstance(this));
            }
        } else
            ApiClient.showErrorDialog(this);
    }

    @Override
    public void onError(RestError e) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }

}
