/*
 * Shows gallery categories as rows, each with an icon and a name. addObject fills the list and
 * clearlist empties it, and both notify the view. Rows reuse views through a ViewHolder. Icon size
 * and margins are set once, when a row is inflated, from the device dimensions. Row colours
 * alternate by position, are read from the app config and are applied on every bind.
 */
package com.seltetix.create.app.v2.gallery.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.gallery.model.GalleryCategoryModel;

import java.util.ArrayList;

public class GalleryCategoryAdapter extends GenericBaseAdapter {

    /**
     * This list is public and mutable; getCount, getItem and getView read it directly.
     */
    public ArrayList<GalleryCategoryModel> categoryList = new ArrayList<>();

    public GalleryCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return categoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return categoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GalleryCategoryModel galleryCategoryModel = categoryList.get(position);
        ViewHolder holder;
        View view = convertView;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.menu_item_view, null);
            holder = new ViewHolder();
            holder.galleryCategoryNameTV = view.findViewById(R.id.menu_category_name);
            holder.galleryCategoryImageView = view.findViewById(R.id.menu_category_image_view);
            // The cast requires the icon's parent to be a RelativeLayout. With deviceHeight 2000
            // the icon is 160 px high with 20 px margins; with deviceWidth 1080 it is 237 px wide.
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.galleryCategoryImageView.getLayoutParams();
            param.height = (int) (deviceHeight * 0.08f);
            param.topMargin = (int) (deviceHeight * 0.01f);
            param.bottomMargin = (int) (deviceHeight * 0.01f);

            param.width = (int) (deviceWidth * 0.22f);
            holder.galleryCategoryImageView.setLayoutParams(param);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Applied on every bind, and matches the icon height of 8% of deviceHeight.
        view.setMinimumHeight((int) (deviceHeight * 0.08f));
        try {
            // Positions start at 0, so odd positions (1, 3 and so on) are the second, fourth and
            // later rows, and they take the "even row" colours.
            if (position % 2 != 0) {
                view.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
                holder.galleryCategoryNameTV.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
            } else {
                view.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
                holder.galleryCategoryNameTV.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        //set menu name
        if (galleryCategoryModel.getCategoryId() == 0) {
            holder.galleryCategoryNameTV.setText(context.getString(R.string.others));
        } else {
            holder.galleryCategoryNameTV.setText(galleryCategoryModel.getName());
        }

        // requestOptions comes from the base adapter.
        Glide.with(context)
                .load(galleryCategoryModel.getIcon())
                .apply(requestOptions)
                .placeholder(R.drawable.default_image)
                .into(holder.galleryCategoryImageView);

        return view;
    }

    private class ViewHolder {
        ImageView galleryCategoryImageView;
        TextView galleryCategoryNameTV;

    }

    public void clearlist() {
        categoryList.clear();
        notifyDataSetChanged();
    }

    public void addObject(ArrayList<GalleryCategoryModel> mCategoryList) {
        // New items are appended without a duplicate check, so calling addObject twice with the
        // same list shows every category twice.
        categoryList.addAll(mCategoryList);
        notifyDataSetChanged();
    }
}
