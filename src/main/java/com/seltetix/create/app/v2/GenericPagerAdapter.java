/*
 * Parent of the pager adapters; its constructor keeps the context, an inflater built from it and
 * the display height in pixels.
 */
package com.seltetix.create.app.v2;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.viewpager.widget.PagerAdapter;

/** Base of the pager adapters: the screen's context, inflater and height. */
public abstract class GenericPagerAdapter extends PagerAdapter {

    protected Context context;
    protected LayoutInflater layoutInflater;
    protected int deviceHeight;

    public GenericPagerAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        // Read once at construction and not refreshed afterwards.
        deviceHeight = context.getResources().getDisplayMetrics().heightPixels;
    }
}
