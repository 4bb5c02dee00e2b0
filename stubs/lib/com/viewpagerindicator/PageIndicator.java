// Stand-in for the ViewPagerIndicator library's PageIndicator: an indicator that follows an
// androidx ViewPager.
package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator {

    void setViewPager(ViewPager viewPager);

    void notifyDataSetChanged();
}
