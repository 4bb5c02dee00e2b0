/*
 * Shows contacts as list rows with a logo, a name and an address, reading the list passed in
 * directly. Home3CallUsActivity builds it over its own contactList, appends to that list as each
 * category's answer arrives and then calls notifyDataSetChanged. getView inflates and sizes a row
 * only when no recycled view is offered, keeping its three views in a ViewHolder tag. On every
 * call it sets alternating colors, loads the logo with Glide and fills the texts.
 */
package com.seltetix.create.app.v2.contactus.adapter;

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
import com.seltetix.create.app.v2.contactus.model.ContactDetailModel;
import com.seltetix.create.app.v2.generic_views.DescriptionTextView;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

/**
 * Custom ListView adapter for the contact list. This is a ViewHolder pattern
 */
public class ContactListAdapter extends GenericBaseAdapter {
    /**
     * Contacts to show
     */
    private ArrayList<ContactDetailModel> itemDetailsArrayList;

    /**
     * The list is kept by reference, not copied, which is what lets the activity's addAll followed
     * by notifyDataSetChanged show new rows.
     */
    public ContactListAdapter(Context context, ArrayList<ContactDetailModel> itemDetailsArrayList) {
        super(context);
        this.itemDetailsArrayList = itemDetailsArrayList;
    }

    public int getCount() {
        return itemDetailsArrayList.size();
    }

    public Object getItem(int position) {
        return itemDetailsArrayList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // General ListView optimization code.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.contact_us_sub_category_list_adapter,
                    null);
            holder = new ViewHolder();
            holder.outlet_name = (ListingTitleTextView) convertView
                    .findViewById(R.id.title);
            holder.address = convertView
                    .findViewById(R.id.description);

            holder.mainimage = convertView.findViewById(R.id.mainimage);
            // Text sizes and image bounds are set only on inflation, since a recycled row keeps
            // them. With a device height of 1920 px, the title passes a 67 px target and the
            // address a 53 px target, each with its typeface, to ViewUtility.determineTextSize.
            holder.outlet_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(
                    holder.outlet_name.getTypeface(),
                    (int) (deviceHeight * 0.035f)));
            holder.address.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(
                    holder.address.getTypeface(),
                    (int) (deviceHeight * 0.028f)));

            // The cast needs the image's parent in the row layout to be a RelativeLayout, or it
            // throws ClassCastException. At 1920 by 1080 px, the image is 153 px high and 270 px
            // wide, with 19 px top and bottom margins.
            RelativeLayout.LayoutParams ivParams = (RelativeLayout.LayoutParams) holder.mainimage
                    .getLayoutParams();
            ivParams.height = (int) (deviceHeight * 0.08f);
            ivParams.topMargin = (int) (deviceHeight * 0.01f);
            ivParams.bottomMargin = (int) (deviceHeight * 0.01f);
            ivParams.width = (int) (deviceWidth * 0.25f);
            holder.mainimage.setLayoutParams(ivParams);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        convertView.setMinimumHeight((int) (deviceHeight * 0.08f));
        // Same alternation as the category list: even positions use the odd-row colors, and a
        // color string that Color.parseColor cannot read throws.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
            holder.outlet_name.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel()
                    .getGlobalOddRowTextColor().trim()));
            holder.address.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel()
                    .getGlobalOddRowTextColor().trim()));
        } else {
            convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
            holder.outlet_name.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel()
                    .getGlobalEvenRowTextColor().trim()));
            holder.address.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel()
                    .getGlobalEvenRowTextColor().trim()));
        }

        String outletLogo = itemDetailsArrayList.get(position).getOutletLogo();

        // Runs on every bind, so a recycled row is given the current contact's logo rather than
        // keeping the previous one, with the default image shown while it loads.
        Glide.with(context).load(outletLogo).apply(requestOptions).placeholder(R.drawable.default_image).into(holder.mainimage);

        holder.outlet_name.setText(itemDetailsArrayList.get(position).getOutletName());
        holder.address.setText(itemDetailsArrayList.get(position).getAddress());

        return convertView;
    }

    /**
     * Add objects.
     *
     * @param itemDetailsArrayList the item list
     */
    public void addObjects(ArrayList<ContactDetailModel> itemDetailsArrayList) {
        // Replaces the backing list rather than appending to it. After this, rows come only from
        // the list passed here, and changes to the earlier list no longer show.
        this.itemDetailsArrayList = itemDetailsArrayList;
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        /* outlet name */
        ListingTitleTextView outlet_name;

        /* outlet address */
        DescriptionTextView address;

        ImageView mainimage;

    }

}
