/*
 * Adapts a list of menu categories to list rows, each with a name and an image. Rows are recycled
 * through a view holder kept in the view's tag, and their sizes scale with the inherited device
 * dimensions. Row colours alternate using colours from the global app configuration. Each change
 * made through the add or clear methods notifies the view.
 */
package com.seltetix.create.app.v2.menu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.menu.model.MenuCategoryModel;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class MenuCategoryListAdapter extends GenericBaseAdapter {

    /**
     * Public and mutable: direct changes skip notifyDataSetChanged, unlike the methods below.
     */
    public ArrayList<MenuCategoryModel> menuCategoryList = new ArrayList<>();

    public MenuCategoryListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return menuCategoryList.size();
    }

    @Override
    public Object getItem(int i) {
        return menuCategoryList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself is the id, so an id changes whenever rows before it are added or
        // removed.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        MenuCategoryModel menuCategoryModel = menuCategoryList.get(i);
        ViewHolder viewHolder;
        // Sizing runs only when a row is first inflated, and recycled rows keep it. Example:
        // deviceHeight 1920 and deviceWidth 1080 give an image 153 px high and 194 px wide, with
        // 19 px top and bottom margins.
        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.menu_item_view, null);
            viewHolder = new ViewHolder();
            viewHolder.menuCategoryNameTV = (ListingTitleTextView) convertView.findViewById(R.id.menu_category_name);
            viewHolder.menuCategoryImageView = (ImageView) convertView.findViewById(R.id.menu_category_image_view);
            RelativeLayout.LayoutParams relativeLayout_params = (RelativeLayout.LayoutParams) viewHolder.menuCategoryImageView.getLayoutParams();
            relativeLayout_params.height = (int) (deviceHeight * 0.08f);
            relativeLayout_params.topMargin = (int) (deviceHeight * 0.01f);
            relativeLayout_params.bottomMargin = (int) (deviceHeight * 0.01f);
            relativeLayout_params.width = (int) (deviceWidth * 0.18f);
            viewHolder.menuCategoryImageView.setLayoutParams(relativeLayout_params);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        convertView.setMinimumHeight((int) (deviceHeight * 0.08f));

        try {
            // Index 0 is the first row, which is odd when counted from one, so even indices take
            // the odd-row colours. A missing config or a bad colour string throws; it is logged,
            // and the row keeps whatever colours it had.
            if (i % 2 == 0) {
                convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
                viewHolder.menuCategoryNameTV.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
            } else {
                convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
                viewHolder.menuCategoryNameTV.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Targets 3% of device height, for example 57 px when the height is 1920. The helper's
        // result is applied in raw pixels.
        viewHolder.menuCategoryNameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,ViewUtility.determineTextSize(viewHolder.menuCategoryNameTV.getTypeface(),(int)(deviceHeight*.03f)));

        Glide.with(context).
                load(menuCategoryModel.getItemImage())
                .apply(requestOptions)
                .placeholder(R.drawable.default_image).into(viewHolder.menuCategoryImageView);

        // Id 0 shows the localized others string instead of the item name.
        if(menuCategoryModel.getId() == 0){
            viewHolder.menuCategoryNameTV.setText(context.getString(R.string.others));
        }else{
            viewHolder.menuCategoryNameTV.setText(menuCategoryModel.getItemName());
        }


        return convertView;
    }

    public void clearlist() {
        menuCategoryList.clear();
        notifyDataSetChanged();
    }

    public void addObject(MenuCategoryModel hotelCategoryObject) {
        menuCategoryList.add(hotelCategoryObject);
        notifyDataSetChanged();
    }

    public void addObjects(ArrayList<MenuCategoryModel> hotelcategorylist) {
        // Appends without clearing; call clearlist first to replace the rows.
        menuCategoryList.addAll(hotelcategorylist);
        notifyDataSetChanged();
    }

    private class ViewHolder
    {
        ListingTitleTextView menuCategoryNameTV;
        ImageView menuCategoryImageView;
    }
}
