/*
 * Binds about-us entries to list rows, each with a title and a thumbnail. getView inflates a row
 * only when no recycled view is passed in. It sizes the new row's text and image from the
 * inherited device width and height and keeps the child views in a ViewHolder tag. Every call then
 * sets the title, applies alternating row colors from the global app config and loads the image
 * with Glide.
 */
package com.seltetix.create.app.v2.aboutus;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.aboutus.model.AboutUsDetailModel;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class AboutUsListAdapter extends GenericBaseAdapter {
    /**
     * Kept as the list that was passed in. getItem indexes straight into it, and the item id is
     * simply the position.
     */
    private ArrayList<AboutUsDetailModel> aboutUsList;

    public AboutUsListAdapter(Context context,
                              ArrayList<AboutUsDetailModel> aboutUsModels) {
        super(context);
        aboutUsList = aboutUsModels;
    }

    @Override
    public int getCount() {
        return aboutUsList.size();
    }

    @Override
    public Object getItem(int position) {
        return aboutUsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.submenu_layout, null);
            holder = new ViewHolder();
            holder.childItem = (TextView) convertView
                    .findViewById(R.id.sub_menutextView);

            holder.child_image = (ImageView) convertView
                    .findViewById(R.id.sub_menu_image_view);

            holder.childItem.setTypeface(TypefaceUtil.getTypeFace());
            // Sizing happens only when a row is inflated, so recycled rows keep it. For a 1080 x
            // 2000 px screen, the text padding is 21 px and the text is sized for a 60 px height.
            // The image is 160 px high and 270 px wide, with 20 px top and bottom margins.
            holder.childItem.setPadding((int) (deviceWidth * .02f), 0, 0, 0);

            holder.childItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(holder.childItem.getTypeface(), (int) (deviceHeight * 0.030000001f)));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.child_image
                    .getLayoutParams();
            params.height = (int) (deviceHeight * 0.08f);
            params.topMargin = (int) (deviceHeight * 0.01f);
            params.bottomMargin = (int) (deviceHeight * 0.01f);

            params.width = (int) (deviceWidth * 0.25f);
            holder.child_image.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The minimum height matches the image height, 8% of the screen height, and is set on
        // every bind.
        convertView.setMinimumHeight((int) (deviceHeight * 0.08f));
        AboutUsDetailModel model = (AboutUsDetailModel) getItem(position);

        holder.childItem.setText(model.getTitle());
        // A missing or unparsable color string throws here, either a NullPointerException from
        // trim or an IllegalArgumentException from parseColor. The exception is only printed, so
        // the row keeps whatever colors it already had; for a recycled view those are the previous
        // row's.
        try {
            // Position 0 is the first row, so, counting from one, positions 0, 2, 4 get the "odd"
            // colors and 1, 3, 5 the "even" ones.
            if ((position % 2) == 0) {
                convertView.setBackgroundColor(Color
                        .parseColor(globalSingleton.getAppConfigModel()
                                .getGlobalOddRowBarColor().trim()));

                holder.childItem
                        .setTextColor(Color.parseColor(globalSingleton.getAppConfigModel()
                                .getGlobalOddRowTextColor().trim()));
            } else {
                convertView.setBackgroundColor(Color
                        .parseColor(globalSingleton.getAppConfigModel()
                                .getGlobalEvenRowBarColor().trim()));
                holder.childItem
                        .setTextColor(Color.parseColor(globalSingleton.getAppConfigModel()
                                .getGlobalEvenRowTextColor().trim()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The default image is shown while the thumbnail loads, using the inherited request
        // options.
        Glide.with(context).load(model.getImages()).apply(requestOptions)
                .placeholder(R.drawable.default_image)
                .into(holder.child_image);
        return convertView;
    }

    /**
     * Stored in each row's tag so that recycled rows skip the findViewById lookups.
     */
    public static class ViewHolder {
        TextView childItem;
        ImageView child_image;

    }
}
