/*
 * Shows one car's details, taken from a static field rather than the launching intent.
 * setCarDetailModel must be called before the activity starts; if the field is still null,
 * onCreate sets no action bar and adds no fragment, so the screen stays empty. The title is built
 * from brand, a dash and model, e.g. "Brand - Model".
 */
package com.seltetix.create.app.v2.car;

import android.os.Bundle;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.car.fragment.CarDetailFragment;
import com.seltetix.create.app.v2.car.model.CarListDetailModel;

public class CarDetailActivity extends ModuleBaseActivity{

    /**
     * Static, so it is shared by all instances and stays set after this activity finishes.
     */
    private static CarListDetailModel carDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(carDetail != null) {
            setActionBar(false, R.layout.activity_about_us_container_layout, carDetail.getCarBrand() + " - " + carDetail.getModel());

            addFragment(R.id.fragment_container,
                    CarDetailFragment
                            .newInstance(CarDetailActivity.this, carDetail));

        }
    }

    public static void setCarDetailModel(CarListDetailModel carListDetailModel) {
        carDetail = carListDetailModel;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
