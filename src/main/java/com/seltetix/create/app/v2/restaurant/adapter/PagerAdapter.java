/*
 * Builds one ViewPager page per food category. Each page is a ProductViewFragment that gets the
 * whole category model, its position and the product list fragment, and each tab title is that
 * category's name.
 */
package com.seltetix.create.app.v2.restaurant.adapter;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.seltetix.create.app.v2.restaurant.fragment.ProductListFragment;
import com.seltetix.create.app.v2.restaurant.fragment.ProductViewFragment;
import com.seltetix.create.app.v2.restaurant.model.FoodCategoryModel;

/**
 * One product page per food category, titled with the category name.
 */
public class PagerAdapter extends FragmentStatePagerAdapter {

    private final Activity activity;
    private final FoodCategoryModel model;
    private final ProductListFragment productListFragment;

    public PagerAdapter(FragmentManager fm, Activity activity, FoodCategoryModel model, ProductListFragment productListFragment) {
        // With this behavior only the page on screen is resumed; the other pages stay at most
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.activity = activity;
        this.model = model;
        this.productListFragment = productListFragment;
    }

    @Override
    public Fragment getItem(int position) {
        // A new page is made each time the pager asks for one. setVariables must follow
        // newInstance so the page gets its category position and the list fragment.
        ProductViewFragment fragment = (ProductViewFragment) ProductViewFragment.newInstance(activity, model);
        fragment.setVariables(position, productListFragment);
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count equals the category count, so getPageTitle's position always falls inside
        // the same list.
        return model.getInfo().getCategory().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return model.getInfo().getCategory().get(position).getCategoryName();
    }
}
