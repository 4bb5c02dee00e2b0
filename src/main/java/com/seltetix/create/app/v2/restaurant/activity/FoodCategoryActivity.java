package com.seltetix.create.app.v2.restaurant.activity;

import android.os.Bundle;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.restaurant.fragment.FoodCategoryListFragment;

/**
 * The food ordering module's screen: hosts the category, product, cart, checkout and history
 * fragments in R.id.fragment_container, starting with the category list.
 */
public class FoodCategoryActivity extends ModuleBaseActivity {

    /**
     * Every fragment of the module shares the one container inflated by
     * setFoodOrderModuleActionBar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFoodOrderModuleActionBar(false, R.layout.activity_food_category, "");
        // On recreation the fragment manager restores the fragments it had. Adding the category
        // list again would stack a second copy on top.
        if (savedInstanceState == null) {
            addFragment(R.id.fragment_container, FoodCategoryListFragment.newInstance(this));
        }
    }

    /**
     * Goes back one fragment; the first one (categories) closes the screen.
     */
    @Override
    public void onBackPressed() {
        // Pops only while more than one entry remains, so the bottom entry stays and the container
        // never goes empty.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setFoodOrderHistoryVisibility(null);
        setFoodOrderHomeVisibility(null);
    }
}
