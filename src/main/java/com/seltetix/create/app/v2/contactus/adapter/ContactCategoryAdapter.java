/*
 * Feeds a list view with contact categories, one row per entry of the list given to the
 * constructor, which the adapter reads directly rather than copying. getView inflates a row only
 * when no recycled view is offered and keeps its title view in a ViewHolder tag. On every call it
 * then sets the row height, alternating colors from the app configuration and the category text.
 * Count and items come straight from that list, and the id is the row position.
 */
package com.seltetix.create.app.v2.contactus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.contactus.model.ContactCategoryModel;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;

import java.util.ArrayList;

/**
 * This adapter is used to show the List of contact us Category
 */
public class ContactCategoryAdapter extends GenericBaseAdapter {
    /**
     * arrayList variable holds all the categories to show
     */
    private ArrayList<ContactCategoryModel> contactUsCategoryList;
    /**
     * Context Variable
     */
    Context context;
    /**
     * LayoutInflater variable
     */
    private LayoutInflater l_Inflater;

    /**
     * Constructor to set the ArrayList containing the categories to show
     *
     */
    public ContactCategoryAdapter(Context context, ArrayList<ContactCategoryModel> itemList) {
        super(context);
        // The caller's list is kept by reference, so changes made to it show after
        // notifyDataSetChanged without building a new adapter.
        contactUsCategoryList = itemList;
        this.context = context;
        l_Inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return contactUsCategoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return contactUsCategoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // General ListView optimization code.
        if (convertView == null) {
            convertView = l_Inflater.inflate(R.layout.contact_us_adapter, null);
            holder = new ViewHolder();
            holder.category_name = (ListingTitleTextView) convertView.findViewById(R.id.category_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every call, reused rows included; a device height of 1920 px gives a minimum row
        // height of 192 px.
        convertView.setMinimumHeight((int) (deviceHeight * 0.10f));
        // Positions 0, 2, 4 take the colors named for odd rows and positions 1, 3, 5 the even-row
        // ones. Color.parseColor throws IllegalArgumentException for a string it cannot read, so
        // surrounding spaces are trimmed first.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
            holder.category_name.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel()
                    .getGlobalOddRowTextColor().trim()));
        } else {
            convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
            holder.category_name.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel()
                    .getGlobalEvenRowTextColor().trim()));
        }
        // A category id of "0" shows the localized others label in place of that category's own
        // name.
        if (contactUsCategoryList.get(position).getCategoryId().equals("0")) {
            holder.category_name.setText(context.getString(R.string.others));
        } else {
            holder.category_name.setText(contactUsCategoryList.get(position).getCategoryName());
        }
        return convertView;
    }

    /**
     * Class to hold row items for speedy rendering.
     */
    public static class ViewHolder {
        ListingTitleTextView category_name;
    }
}
