package com.seltetix.create.app.v2.news.adapter;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.seltetix.create.app.v2.news.fragment.FeatureNewsFragment;
import com.seltetix.create.app.v2.news.model.LatestNews;

import java.util.ArrayList;

/**
 * The featured-news slider: one FeatureNewsFragment (image and title) per featured article.
 */
public class FeatureNewsAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<LatestNews> featuredNews;

    public FeatureNewsAdapter(FragmentManager fm, ArrayList<LatestNews> featuredNews) {
        super(fm);
        // The list is kept, not copied, so a change to it shows after notifyDataSetChanged.
        this.featuredNews = featuredNews;
    }

    /**
     * The frame that holds the slider is sized by the caller; the pages fill it.
     */
    public FeatureNewsAdapter(FragmentManager fm, ArrayList<LatestNews> featuredNews, FrameLayout frame) {
        this(fm, featuredNews);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter drops pages out of view and rebuilds them here, so each page
        // must recreate itself from its arguments.
        return FeatureNewsFragment.newInstance(featuredNews.get(position));
    }

    @Override
    public int getCount() {
        return featuredNews.size();
    }
}
