/*
 * Backs a pager with one NewsSubCategoryFragment per category, built from the category and its
 * position, and titles each page with the category name.
 */
package com.seltetix.create.app.v2.news.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.seltetix.create.app.v2.news.fragment.NewsSubCategoryFragment;
import com.seltetix.create.app.v2.news.model.NewsCategory;

import java.util.List;

/**
 * One page of news per (sub)category, titled with its name.
 */
public class NewsSubCategoryAdapter extends FragmentPagerAdapter {

    /**
     * Kept as given, and read again for each count, page and title lookup.
     */
    private final List<NewsCategory> categories;

    public NewsSubCategoryAdapter(FragmentManager fm, List<NewsCategory> categories) {
        super(fm);
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        return NewsSubCategoryFragment.newInstance(categories.get(position), position);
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
