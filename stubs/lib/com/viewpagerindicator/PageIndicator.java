// Stand-in for the ViewPagerIndicator library's PageIndicator: the type of an indicator that
// follows an androidx ViewPager (the tree calls nothing through it).
package com.viewpagerindicator;

/**
 * Declares none of the library's methods.
 */
public interface PageIndicator {
}
