/*
 * Builds one FIT_CENTER ImageView per image on demand, loads its URL with Glide behind a
 * placeholder, and removes the view when the pager destroys that page.
 */
package com.seltetix.create.app.v2.event.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.event.model.EventImageModel;

import java.util.ArrayList;

/**
 * Pages of the event gallery tab, one image each.
 */
public class EventImagePagerAdapter extends PagerAdapter {

    private final Context context;
    private final ArrayList<EventImageModel> images;

    public EventImagePagerAdapter(Context context, ArrayList<EventImageModel> images) {
        this.context = context;
        // Keeps the caller's list itself, not a copy, so changes to that list show after
        // notifyDataSetChanged.
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page's key, so a page matches its
        // key only by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context).load(images.get(position).getImage()).placeholder(R.drawable.default_image).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes the addView in instantiateItem.
        container.removeView((View) object);
    }
}
