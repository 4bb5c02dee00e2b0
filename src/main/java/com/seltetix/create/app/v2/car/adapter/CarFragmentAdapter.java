package com.seltetix.create.app.v2.car.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.seltetix.create.app.v2.car.fragment.CarImageFragment;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;

import java.util.ArrayList;

/**
 * Image pager of the car, property, menu and product screens: one CarImageFragment per entry of
 * CONTENT, which callers size to the image list before building the adapter.
 */
public class CarFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Static and shared by every screen that uses this adapter, so each screen must size it just
     * before building the adapter.
     */
    public static String[] CONTENT = new String[0];
    private final ArrayList<ZoomImageModel> imageList;

    public CarFragmentAdapter(FragmentManager fragmentManager, ArrayList<ZoomImageModel> imageList) {
        super(fragmentManager);
        this.imageList = imageList;
    }

    @Override
    public Fragment getItem(int position) {
        // The modulo keeps the index inside CONTENT; imageList and position are passed on
        // unchanged.
        return CarImageFragment.newInstance(CONTENT[position % CONTENT.length], imageList, position);
    }

    @Override
    public int getCount() {
        return CONTENT.length;
    }
}
