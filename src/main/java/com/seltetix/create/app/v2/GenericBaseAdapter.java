/*
 * Parent of the list adapters. Its constructor stores the context, an inflater built from it, the
 * configuration singleton, the display size and Glide options that cache images on disk with a
 * default placeholder. Subclasses supply getCount and getView.
 */
package com.seltetix.create.app.v2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

/** Base of the list adapters: the screen's context, inflater, configuration and size. */
public abstract class GenericBaseAdapter extends BaseAdapter {

    protected Context context;
    protected LayoutInflater layoutInflater;
    protected GlobalSingleton globalSingleton;
    protected int deviceHeight;
    protected int deviceWidth;
    protected RequestOptions requestOptions;

    public GenericBaseAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        globalSingleton = GlobalSingleton.getInstance();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        deviceHeight = metrics.heightPixels;
        deviceWidth = metrics.widthPixels;
        requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_image);
    }

    /** The rows live in the subclasses; the base holds none. */
    @Override
    public Object getItem(int position) {
        // Always null here, so callers needing a row's data must use the subclass's own list
        // unless the subclass overrides this.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a row when the data changes.
        return position;
    }
}
