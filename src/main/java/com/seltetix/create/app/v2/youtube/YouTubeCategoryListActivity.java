/*
 * Runs on creation: builds the category adapter, then asks the API for the YouTube categories of
 * the app id and the current relation id, with this activity as the callback. A successful answer
 * hides the progress spinner, fills the adapter when the status is "1", and adds the list
 * fragment. A failed request, or a result of another type, hides the spinner and shows the shared
 * error dialog instead.
 */
package com.seltetix.create.app.v2.youtube;

import android.os.Bundle;
import android.view.View;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.youtube.adapter.YouTubeCategoryListAdapter;
import com.seltetix.create.app.v2.youtube.fragment.YouTubeCategoryListFragment;
import com.seltetix.create.app.v2.youtube.model.YouTubeCategoryListModel;

/**
 * The YouTube module: loads the module's video categories and lists them.
 */
public class YouTubeCategoryListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    private YouTubeCategoryListAdapter categoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(true, R.layout.media_fragment_container, "");
        // Created before the request is sent, because onSuccess writes into it.
        categoryAdapter = new YouTubeCategoryListAdapter(this);
        // GlobalSingleton.currentlyRelationId is read at this moment, so it must already hold the
        // wanted relation id when the activity is created.
        ApiClient.ModuleManagement.getYouTubeCategories(this, genericProgressDialog, ApiParameters.getAppId(this),
                GlobalSingleton.currentlyRelationId, this);
    }

    public YouTubeCategoryListAdapter getCategoryAdapter() {
        return categoryAdapter;
    }

    @Override
    public void onSuccess(Object result) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        if (result instanceof YouTubeCategoryListModel) {
            YouTubeCategoryListModel model = (YouTubeCategoryListModel) result;
            // Any status other than "1" leaves the adapter empty, yet the fragment is still added
            // below, so the user sees an empty list rather than the error dialog.
            if ("1".equals(model.getStatus())) {
                categoryAdapter.addObjects(model.getInfo());
            }
            addFragment(R.id.fragment_container, YouTubeCategoryListFragment.newInstance(this));
        } else {
            // A result that is not a YouTubeCategoryListModel is handled like onError.
            ApiClient.showErrorDialog(this);
        }
    }

    @Override
    public void onError(RestError error) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }
}
