/*
 * Loads the cars of one category, whose id and name arrive as intent extras, and shows either a
 * detail fragment or a list fragment. onCreate reads the extras, sets the category name as the
 * title, creates the adapter and starts the request with this activity as the callback. onSuccess
 * fills the adapter and chooses the fragment by how many cars came back; each failure hides the
 * progress indicator and shows the error dialog. The list fragment reads its data through
 * getCarListAdapter.
 */
package com.seltetix.create.app.v2.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.car.adapter.CarListAdapter;
import com.seltetix.create.app.v2.car.fragment.CarDetailFragment;
import com.seltetix.create.app.v2.car.fragment.CarListFragment;
import com.seltetix.create.app.v2.car.model.CarListDetailModel;
import com.seltetix.create.app.v2.car.model.CarListModel;

import java.util.HashMap;

public class CarListingActivity extends ModuleBaseActivity implements ApiInterface.OnComplete{

    /**
     * Intent extra keys; the id must be put as an int, since it is read with getIntExtra.
     */
    public static final String CAR_CATEGORY_ID = "carCatId";
    public static final String CAR_CATEGORY_NAME = "carCatName";
    private int carCatId;
    private String carCatName;

    private CarListAdapter carListAdapter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        Intent intent = getIntent();
        // A missing id falls back to 0 and is then sent as category "0"; a missing name yields a
        // null title.
        carCatId = intent.getIntExtra(CAR_CATEGORY_ID, 0);
        carCatName = intent.getStringExtra(CAR_CATEGORY_NAME);

        setActionBar(false, R.layout.activity_about_us_container_layout, carCatName);

        // Created before the request so onSuccess can append to it.
        carListAdapter = new CarListAdapter(this);

        getCarListing();
    }


    public CarListAdapter getCarListAdapter() {
        return carListAdapter;
    }

    @Override
    public void onBackPressed() {

        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void getCarListing() {
        // The int id is turned into a string for the parameter map, e.g. 12 becomes "12".
        HashMap<String, String> carCategoryListMap = ApiParameters.getCarListingMap(this, "" + carCatId);
        ApiClient.ModuleManagement.getCarListing(this, genericProgressDialog, carCategoryListMap,
                this);
    }


    @Override
    public void onSuccess(Object object) {
        if (null != object && object instanceof CarListModel) {

            try {
                genericProgressDialog
                        .setProgressVisibility(View.INVISIBLE);

                CarListModel carListModel = (CarListModel) object;

                // Status "1" means success; any other status shows an empty list fragment.
                if (carListModel.getStatus().equalsIgnoreCase("1")) {
                    carListAdapter.addObject(carListModel
                            .getInfo());

                    // The adapter starts empty, so a count of 1 means the response held exactly
                    // one car; the list is skipped and the category title is replaced by brand and
                    // model.
                    if (carListAdapter.getCount() == 1) {
                        CarListDetailModel carDetailModel = carListModel
                                .getInfo().get(0);
                        setScreenTitle(carDetailModel
                                .getCarBrand()
                                + " - "
                                + carDetailModel.getModel());
                        addFragment(
                                R.id.fragment_container,
                                CarDetailFragment
                                        .newInstance(
                                         CarListingActivity.this,
                                                carDetailModel));
                    } else {
                        // Zero or several cars keep the category name title set in onCreate.
                        addFragment(R.id.fragment_container,
                                CarListFragment
                                        .newInstance(CarListingActivity.this));
                    }

                } else {
                    addFragment(R.id.fragment_container,
                            CarListFragment
                                    .newInstance(CarListingActivity.this));
                }

            } catch (Exception e) {
                // Any exception while reading the response or adding the fragment, such as a null
                // status, is handled like a failed request.
                genericProgressDialog
                        .setProgressVisibility(View.INVISIBLE);
                ApiClient
                        .showErrorDialog(CarListingActivity.this);
            }

        } else {
            genericProgressDialog
                    .setProgressVisibility(View.INVISIBLE);
            ApiClient.showErrorDialog(CarListingActivity.this);
        }
    }

    @Override
    public void onError(RestError restError) {

        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(CarListingActivity.this);
    }
}
