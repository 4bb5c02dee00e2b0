/*
 * Adapter that shows each gallery entry's image as one cropped ImageView in the cover flow. The
 * list starts empty, is replaced whole by setData, and each row's id is its position.
 */
package com.seltetix.create.app.v2.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.wrapper.AppGalleryModel;

import java.util.ArrayList;

/** Covers of the layout 4 cover flow: one image per gallery entry. */
public class CoverFlowAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<AppGalleryModel> images = new ArrayList<>();

    public CoverFlowAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself and does not refresh the view; the list must not be null,
     * since getCount reads its size.
     */
    public void setData(ArrayList<AppGalleryModel> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is an ImageView; otherwise a new one is created,
        // so no layout file is inflated for these items.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(images.get(position).getImage()).placeholder(R.drawable.default_image).into(imageView);
        return imageView;
    }
}
