/*
 * Adapts a list of menu products to list rows showing name, image and price. Rows are recycled
 * through a view holder kept in the view's tag, and their sizes scale with the inherited device
 * dimensions. Row colours alternate using colours from the global app configuration. The price
 * line appears only when a price exists and is prefixed with the global currency. Changes made
 * through the add or clear methods notify the view.
 */
package com.seltetix.create.app.v2.menu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.generic_views.DescriptionTextView;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.menu.model.MenuProductModel;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class MenuProductListAdapter extends GenericBaseAdapter {

    /**
     * Public and mutable: direct changes skip notifyDataSetChanged, unlike the methods below.
     */
    public ArrayList<MenuProductModel> menuProductList = new ArrayList<>();

    public MenuProductListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return menuProductList.size();
    }

    @Override
    public Object getItem(int i) {
        return menuProductList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id shifts when earlier rows change.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        MenuProductModel menuProductModel = menuProductList.get(i);
        ViewHolder viewHolder;
        // Image sizing runs only on first inflation; recycled rows reuse it. Example: deviceHeight
        // 1920 and deviceWidth 1080 give an image 153 px high and 194 px wide, with 19 px margins
        // above and below.
        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.menu_product_item, null);
            viewHolder = new ViewHolder();
            viewHolder.menuProductNameTV = (ListingTitleTextView) convertView.findViewById(R.id.menu_product_name);
            viewHolder.menuProductPriceTV = (DescriptionTextView) convertView.findViewById(R.id.menu_product_price);
            viewHolder.menuProductImageView = (ImageView) convertView.findViewById(R.id.menu_product_image_view);
            RelativeLayout.LayoutParams relativeLayout_params = (RelativeLayout.LayoutParams) viewHolder.menuProductImageView.getLayoutParams();
            relativeLayout_params.height = (int) (deviceHeight * 0.08f);
            relativeLayout_params.topMargin = (int) (deviceHeight * 0.01f);
            relativeLayout_params.bottomMargin = (int) (deviceHeight * 0.01f);
            relativeLayout_params.width = (int) (deviceWidth * 0.18f);
            viewHolder.menuProductImageView.setLayoutParams(relativeLayout_params);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        convertView.setMinimumHeight((int) (deviceHeight * 0.08f));

        try {
            // Index 0 is the first row, odd when counted from one, so even indices take the
            // odd-row colours. Name and price share the row's text colour. A missing config or a
            // bad colour string is logged, and the row keeps its earlier colours.
            if (i % 2 == 0) {
                convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
                viewHolder.menuProductNameTV.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
                viewHolder.menuProductPriceTV.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
            } else {
                convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
                viewHolder.menuProductNameTV.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
                viewHolder.menuProductPriceTV.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both texts target 3% of device height, for example 57 px at a height of 1920, and the
        // sizes are set in raw pixels.
        viewHolder.menuProductNameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,ViewUtility.determineTextSize(viewHolder.menuProductNameTV.getTypeface(),(int)(deviceHeight*.03f)));
        viewHolder.menuProductPriceTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,ViewUtility.determineTextSize(viewHolder.menuProductPriceTV.getTypeface(),(int)(deviceHeight*.03f)));

        viewHolder.menuProductNameTV.setText(menuProductModel.getProductName());

        Glide.with(context).
                load(menuProductModel.getImage())
                .apply(requestOptions)
                .placeholder(R.drawable.default_image).into(viewHolder.menuProductImageView);

        // A null or empty price hides the price view with INVISIBLE, so the row keeps its space.
        // Example: currency "$" and price "4.50" show "$ 4.50".
        if(!TextUtils.isEmpty(menuProductModel.getPrice())) {
            viewHolder.menuProductPriceTV.setVisibility(View.VISIBLE);
            viewHolder.menuProductPriceTV.setText(globalSingleton.getCurrency()+" "+menuProductModel.getPrice());
        }
        else
            viewHolder.menuProductPriceTV.setVisibility(View.INVISIBLE);

        return convertView;

    }

    public void clearlist() {
        menuProductList.clear();
        notifyDataSetChanged();
    }

    public void addObject(MenuProductModel hotelCategoryObject) {
        menuProductList.add(hotelCategoryObject);
        notifyDataSetChanged();
    }

    public void addObjects(ArrayList<MenuProductModel> hotelcategorylist) {
        // Appends to the current rows; clear first to replace them.
        menuProductList.addAll(hotelcategorylist);
        notifyDataSetChanged();
    }

    private class ViewHolder
    {
        ListingTitleTextView menuProductNameTV;
        DescriptionTextView menuProductPriceTV;
        ImageView menuProductImageView;
    }
}
