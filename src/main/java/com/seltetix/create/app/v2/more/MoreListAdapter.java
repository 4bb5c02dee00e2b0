/*
 * Builds the cells for the module grid, each showing the module's icon and title over the tab
 * background image and tint, plus a badge for the messages module. getView inflates a cell once,
 * sizes it, sets its typeface and text size, and caches its views in a ViewHolder. On every call
 * it then rebinds colors, opacity, images, title and identifier. badgeCountReceiver calls
 * notifyDataSetChanged on any broadcast it receives, which reruns getView so the badge is redrawn.
 */
package com.seltetix.create.app.v2.more;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import java.util.ArrayList;

/**
 * @description Adapter class for the more tab items
 */
public class MoreListAdapter extends GenericBaseAdapter {

    /**
     * Public and held by reference, so the grid reads whatever list the caller passed in.
     */
    public ArrayList<AppModuleModel> moduleList;

    public MoreListAdapter(Context applicationContext,
                           ArrayList<AppModuleModel> moduleList) {
        super(applicationContext);
        this.moduleList = moduleList;
    }

    public int getCount() {
        return moduleList.size();
    }

    public Object getItem(int position) {
        return moduleList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Size, typeface and text size depend only on the device, so they are set once per
        // inflated cell. Per-item values are rebound below on every call.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.more_item_layout, null);
            holder = new ViewHolder();
            holder.badgeIconTV = convertView.findViewById(R.id.badge_icon_text);
            holder.galleryTextView = convertView.findViewById(R.id.galleryTextView);
            holder.identifier_text_view = convertView.findViewById(R.id.identifier_text_view);
            holder.galleryIconImageView = convertView.findViewById(R.id.galleryIconImageView);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) holder.galleryIconImageView.getLayoutParams();
            // The icon is a square 8% of device width, for example 86 px at 1080 px, with a 16 px
            // bottom margin (1080 × 0.015 = 16.2, truncated).
            layoutParams1.width = (int) (deviceWidth * 0.08);
            layoutParams1.height = (int) (deviceWidth * 0.08);
            layoutParams1.bottomMargin = (int) (deviceWidth * 0.015);
            holder.galleryIconImageView.setLayoutParams(layoutParams1);
            Typeface typeFace = TypefaceUtil.getTypeFace();
            holder.galleryTextView.setTypeface(typeFace);
            holder.galleryTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(holder.galleryTextView.getTypeface(),
                    (int) (deviceHeight * 0.032f)));
            holder.menuBgImageView = convertView.findViewById(R.id.tab_bg);
            holder.menuColorImageView = convertView.findViewById(R.id.tab_bg_color);
            holder.parentLayout = convertView.findViewById(R.id.parentLayout);
            // The parent layout gets 20% of device height, 384 px at 1920 px. Its params are cast
            // to RelativeLayout.LayoutParams, so the view must sit inside a RelativeLayout or the
            // cast throws ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    holder.parentLayout.getLayoutParams();
            layoutParams.height = (int) (deviceHeight * 0.2f);
            holder.parentLayout.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The minimum height is 18% of device height, 345 px at 1920 px (345.6, truncated).
        convertView.setMinimumHeight((int) (deviceHeight * 0.18f));

        holder.galleryTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabTextColorCode().trim()));

        // Setting the background & color  dynamically
        holder.menuColorImageView.setBackgroundColor(Color.parseColor(globalSingleton.
                getAppConfigModel().getTabColorCode()));

        // Same opacity scaling as the more screen: "0.5" becomes 127 out of 255.
        int opacityValue = (int) (255 * Float.parseFloat(globalSingleton.
                getAppConfigModel().getTabColorOpacity()));
        holder.menuColorImageView.getBackground().setAlpha(opacityValue);
        AppModuleModel itemAppModuleModel = moduleList.get(position);
        Glide.with(context).load(itemAppModuleModel.getModuleImage()).apply(requestOptions).placeholder
                (R.drawable.default_image).into(holder.galleryIconImageView);
        holder.menuBgImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        Glide.with(context).
                load(globalSingleton.
                        getAppConfigModel().getTabBackgroundImage()).
                apply(requestOptions).placeholder(R.drawable.default_image).into(holder.menuBgImageView);

        holder.galleryTextView.setText(itemAppModuleModel.getTitle());
        holder.identifier_text_view.setText(itemAppModuleModel.getIdentifier());
        // Hidden on every bind so a recycled cell does not keep a badge from another module. Only
        // the messages cell passes its badge view and the receiver to Utility.manageBadgeCount.
        holder.badgeIconTV.setVisibility(View.GONE);
        if (itemAppModuleModel.getIdentifier().equals("messages")) {
            Utility.manageBadgeCount(context, badgeCountReceiver, holder.badgeIconTV);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView galleryTextView, identifier_text_view;
        ImageView galleryIconImageView, menuColorImageView, menuBgImageView;
        TextView badgeIconTV;
        FrameLayout parentLayout;
    }

    /**
     * Badge count broadcast receiver
     */
    public BroadcastReceiver badgeCountReceiver = new BroadcastReceiver() {
        // Any broadcast received rebinds the whole grid, which also reruns manageBadgeCount for
        // the messages cell.
        @Override
        public void onReceive(Context context, Intent intent) {
            notifyDataSetChanged();
        }
    };
}
