/*
 * Pages the news categories. Each tab gets a NewsTabFragment built from the whole list and the
 * tab's position, and the tab is titled with that category's name.
 */
package com.seltetix.create.app.v2.news.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.seltetix.create.app.v2.news.fragment.NewsTabFragment;
import com.seltetix.create.app.v2.news.model.NewsCategory;

import java.util.ArrayList;

/**
 * The category tabs of the news screen: one NewsTabFragment (strip of child categories) per
 * category, titled with the category name.
 */
public class NewsCategoryAdapter extends FragmentPagerAdapter {

    /**
     * The list reference is kept, not copied, so the count and titles follow it; the Context
     * argument is not stored.
     */
    private final ArrayList<NewsCategory> categories;

    public NewsCategoryAdapter(FragmentManager fm, Context context, ArrayList<NewsCategory> categories) {
        super(fm);
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        return NewsTabFragment.newInstance(categories, position);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName();
    }
}
