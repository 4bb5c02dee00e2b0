package com.seltetix.create.app.v2.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.seltetix.create.app.v2.wrapper.ButtonWrapper;

import java.util.ArrayList;

/** Pages of the grid home (layout 6): one grid of up to nine modules per page. */
public class HomeLayoutPagerAdapter extends FragmentStatePagerAdapter {

    /** The titles of all the app's modules, in grid order. */
    public static String[] CONTENT;

    private final ArrayList<ButtonWrapper> pages;

    public HomeLayoutPagerAdapter(FragmentManager fragmentManager, ArrayList<ButtonWrapper> pages) {
        // Only the page on screen is resumed; the other loaded pages stay started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        // Called only when no saved fragment exists for the position; each page shows its
        // ButtonWrapper's module list.
        return HomeGridFragment.newInstance(pages.get(position).getModuleList());
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
