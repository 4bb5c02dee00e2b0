/*
 * Fetches the image gallery categories when the activity is created and picks a screen from the
 * reply. If the status is "1" and exactly one category comes back, that category's images fragment
 * is added straight away. Otherwise the category list fragment is added, and any returned
 * categories are appended to the adapter, which is exposed through getCategoryAdapter. A null or
 * wrong-typed reply, an exception while reading the reply, or an error callback all hide the
 * progress indicator and show the shared error dialog.
 */
package com.seltetix.create.app.v2.gallery;

import android.os.Bundle;
import android.view.View;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.gallery.adapter.GalleryCategoryAdapter;
import com.seltetix.create.app.v2.gallery.fragments.GalleryImagesListFragment;
import com.seltetix.create.app.v2.gallery.fragments.GalleyCategoryListFragment;
import com.seltetix.create.app.v2.gallery.model.GalleryCategoryListModel;
import com.seltetix.create.app.v2.gallery.model.GalleryCategoryModel;

import java.util.HashMap;

/* This activity handles two use cases
 *  1) If any only one category exist then will directly go to category's images listing page
 *  2) If more then one category exist then will show category's listing page
 */
public class GalleryCategoryListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    private GalleryCategoryAdapter adapter;
    private String categoryID;
    private String categoryName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBar(true, R.layout.activity_gallery_category_listing, "");
        // The adapter has to exist before the request starts, because onSuccess appends the
        // categories to it.
        adapter = new GalleryCategoryAdapter(this);
        getGalleryCategories();

    }

    @Override
    public void onBackPressed() {
        finish();
        // The activity finishes first, and then this slide pair replaces the default exit
        // animation.
        overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }

    public GalleryCategoryAdapter getCategoryAdapter() {
        return adapter;
    }

    /*
    * API call for checking for image gallery categories
    * */
    private void getGalleryCategories() {
        HashMap<String, String> map = ApiParameters.getImageCategoriesMap(this);
        // This activity is passed as the OnComplete listener, so the outcome arrives in onSuccess
        // or onError.
        ApiClient.ModuleManagement.getImageGalleryCategories(this, genericProgressDialog, map, this);
    }


    @Override
    public void onSuccess(Object result) {
        if (result != null && result instanceof GalleryCategoryListModel) {
            try {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                GalleryCategoryListModel model = (GalleryCategoryListModel) result;
                if (model.getStatus().equals("1")) {
                    // Only a list of exactly one category skips the list screen. Lists of size 0
                    // or 2 or more take the list branch.
                    if (model.getInfo().getCategory().size() == 1) {
                        // go to images directly
                        GalleryCategoryModel categoryModel = model.getInfo().getCategory().get(0);
                        categoryID = categoryModel.getCategoryId().toString();
                        categoryName = categoryModel.getName();
                        // A category with id "0" leaves the screen title unset;
                        // GalleryCategoryAdapter shows the same id as the "others" label.
                        if (!categoryModel.getCategoryId().toString().equals("0"))
                            setScreenTitle(categoryName);
                        addFragment(R.id.fragment_container, GalleryImagesListFragment.newInstance(this, categoryID));
                    } else {
                        addFragment(R.id.fragment_container, GalleyCategoryListFragment.newInstance(this));
                        // The categories are appended after the fragment is added, and addObject
                        // notifies the adapter.
                        adapter.addObject(model.getInfo().getCategory());
                    }
                } else {
                    // Any status other than "1" still shows the list fragment, backed by the
                    // adapter that nothing has filled.
                    addFragment(R.id.fragment_container, GalleyCategoryListFragment.newInstance(this));
                }
            } catch (Exception e) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(this);
            }

        } else {
            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
            ApiClient.showErrorDialog(this);
        }
    }


    @Override
    public void onError(RestError error) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }
}
