/*
 * Starts the real-estate module by fetching the categories for the current app and relation id,
 * then picks a screen from the counts. With exactly one category it fetches that category's
 * properties through its own callback. One property opens the description, otherwise the property
 * list shows; several categories show the category list. Both adapters are fields exposed through
 * getters, and each failure path hides the progress and shows the error dialog.
 */
package com.seltetix.create.app.v2.realestate;

import android.os.Bundle;
import android.view.View;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.realestate.adapter.RealEstateCategoryAdapter;
import com.seltetix.create.app.v2.realestate.adapter.RealEstatePropertyAdapter;
import com.seltetix.create.app.v2.realestate.fragment.PropertyCategoryFragment;
import com.seltetix.create.app.v2.realestate.fragment.PropertyDescriptionFragment;
import com.seltetix.create.app.v2.realestate.fragment.PropertyListingFragment;
import com.seltetix.create.app.v2.realestate.model.RealEstateCategoryListModel;
import com.seltetix.create.app.v2.realestate.model.RealEstateCategoryModel;
import com.seltetix.create.app.v2.realestate.model.RealEstatePropertyListModel;
import com.seltetix.create.app.v2.realestate.model.RealEstatePropertyModel;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

/**
 * Entry of the real-estate module: loads the property categories. A single category skips the
 * category list and loads its properties, and a single property opens its description.
 */
public class PropertyCategoryListing extends ModuleBaseActivity implements ApiInterface.OnComplete {

    /**
     * Filled before PropertyCategoryFragment is added, so the adapter already holds the categories
     * when that fragment is created.
     */
    private RealEstateCategoryAdapter categoryAdapter;
    /**
     * Null until getPropertyList runs, which makes a new adapter for each property request.
     */
    private RealEstatePropertyAdapter propertyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title starts empty; getPropertyList may set it later from the property or the
        // category.
        setActionBar(false, R.layout.activity_about_us_container_layout, "");
        categoryAdapter = new RealEstateCategoryAdapter(this);
        ApiClient.ModuleManagement.getRealEstateCategoryListing(this, genericProgressDialog,
                ApiParameters.getAppId(this), GlobalSingleton.currentlyRelationId, this);
    }

    public RealEstateCategoryAdapter getCategoryAdapter() {
        return categoryAdapter;
    }

    public RealEstatePropertyAdapter getPropertyAdapter() {
        return propertyAdapter;
    }

    @Override
    public void onBackPressed() {
        // Back ends the activity at once and plays the slide animation from the left.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onSuccess(Object object) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        if (object instanceof RealEstateCategoryListModel) {
            try {
                RealEstateCategoryListModel model = (RealEstateCategoryListModel) object;
                // A status other than "1" adds nothing, but the count check below still runs, so
                // an empty answer shows the category list.
                if (model.getStatus().equalsIgnoreCase("1")) {
                    categoryAdapter.addObjects(model.getInfo());
                }
                if (categoryAdapter.getCount() == 1) {
                    // Example: one category in the answer gives a count of 1, so its properties
                    // are fetched and the category list never appears.
                    getPropertyList(categoryAdapter.category_array.get(0));
                } else {
                    addFragment(R.id.fragment_container, PropertyCategoryFragment.newInstance(this));
                }
            } catch (Exception e) {
                ApiClient.showErrorDialog(this);
            }
        } else {
            ApiClient.showErrorDialog(this);
        }
    }

    @Override
    public void onError(RestError error) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }

    private void getPropertyList(final RealEstateCategoryModel category) {
        propertyAdapter = new RealEstatePropertyAdapter(this);
        // The category id becomes a String for the request map. The answer goes to the inline
        // callback below, not to this activity's onSuccess.
        ApiClient.ModuleManagement.getRealEstatePropertyListing(this, genericProgressDialog,
                ApiParameters.getRealEstatePropertyMap(this, category.getCategoryId() + ""), new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object object) {
                        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        if (object instanceof RealEstatePropertyListModel) {
                            try {
                                RealEstatePropertyListModel model = (RealEstatePropertyListModel) object;
                                if (model.getStatus().equalsIgnoreCase("1")) {
                                    propertyAdapter.addObjects(model.getInfo());
                                }
                                // With exactly one property the list is skipped and its
                                // description opens, titled with the property's name.
                                if (propertyAdapter.getCount() == 1) {
                                    RealEstatePropertyModel property = model.getInfo().get(0);
                                    setScreenTitle(property.getName());
                                    addFragment(R.id.fragment_container, PropertyDescriptionFragment.newInstance(PropertyCategoryListing.this, property.getRealEstateId()));
                                } else {
                                    // Category id 0 keeps the module title; others show their name.
                                    if (category.getCategoryId() != 0) {
                                        setScreenTitle(category.getName());
                                    }
                                    // Several properties, or none, open the property list.
                                    addFragment(R.id.fragment_container, PropertyListingFragment.newInstance(PropertyCategoryListing.this));
                                }
                            } catch (Exception e) {
                                ApiClient.showErrorDialog(PropertyCategoryListing.this);
                            }
                        } else {
                            ApiClient.showErrorDialog(PropertyCategoryListing.this);
                        }
                    }

                    @Override
                    public void onError(RestError error) {
                        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        ApiClient.showErrorDialog(PropertyCategoryListing.this);
                    }
                });
    }
}
