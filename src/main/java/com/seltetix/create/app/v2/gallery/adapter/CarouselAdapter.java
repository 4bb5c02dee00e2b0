/*
 * Supplies one ImageView for each image URL string to an AdapterView. Glide loads each URL with
 * full disk caching and shows a default placeholder until the image arrives. The list is swapped
 * with setData and emptied with clearList.
 */
package com.seltetix.create.app.v2.gallery.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.seltetix.create.app.v2.R;

import java.util.ArrayList;

public class CarouselAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty, so getCount returns 0 until setData is called.
     */
    private ArrayList<String> mData = new ArrayList<String>(0);

    public CarouselAdapter(Context context) {
        mContext = context;
    }

    /**
     * Set the data object that the adapter will use to populate individual
     * {@link View}s via {@link CarouselAdapter#getView(int, View, ViewGroup)}
     *
     * @param arrayList the array list.
     */
    public void setData(ArrayList<String> arrayList) {
        // Keeps the caller's list reference, so clearList later empties that same list. Neither
        // setData nor clearList notifies observers, so the caller must refresh the view.
        mData = arrayList;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new ImageView is built on every call, and convertView is ignored.
        ImageView imageView = new ImageView(mContext);

        Log.v("UITEST", "position: " + position);

        // DiskCacheStrategy.ALL caches both the source image and the transformed resource.
        RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);

        Glide.with(mContext)
                .load(mData.get(position))
                .apply(options)
                .placeholder(R.drawable.default_image)
                .into(imageView);
        return imageView;
    }

    public void clearList() {
        mData.clear();
    }
}
