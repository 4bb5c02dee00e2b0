/*
 * Gives the full-screen viewer one ZoomImageViewFragment per image, each handed the whole list and
 * its own position. As a FragmentStatePagerAdapter it keeps only saved state for pages that are
 * off screen, not the fragments themselves.
 */
package com.seltetix.create.app.v2.zoomimage;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the full-screen viewer, one zoomable image each.
 */
public class ZoomImageAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<ZoomImageModel> images;

    public ZoomImageAdapter(FragmentManager fm, ArrayList<ZoomImageModel> images) {
        super(fm);
        this.images = images;
    }

    @Override
    public Fragment getItem(int position) {
        return ZoomImageViewFragment.newInstance(images, position);
    }

    @Override
    public int getCount() {
        return images.size();
    }
}
