/*
 * Turns a list of EssentialNumberDetailModel entries into ListView rows showing the contact name
 * and a call icon. getView inflates a row only when no recycled view is given, caches its two text
 * views in a ViewHolder, then on every call sets height, colours and name for the current
 * position. Row colours alternate by position using the app configuration. clearlist and addObject
 * change the list in place and refresh the view; the list is the same object the caller passed in.
 */
package com.seltetix.create.app.v2.essential_numbers;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class EssentialNumberAdapter extends GenericBaseAdapter {

    /**
     * Shared with the caller, so changes made outside the adapter also show after a refresh.
     */
    public ArrayList<EssentialNumberDetailModel> number_array;

    public EssentialNumberAdapter(Context context, ArrayList<EssentialNumberDetailModel> number_array) {
        super(context);
        this.number_array = number_array;
    }

    @Override
    public int getCount() {
        return number_array.size();
    }

    @Override
    public Object getItem(int position) {
        return number_array.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The row id is simply its position.
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            // Fonts and text sizes are set only at inflation since they do not depend on position.
            convertView = layoutInflater.inflate(R.layout.essential_number_item_layout, null);
            holder = new ViewHolder();

            holder.contact_name_text_view = (ListingTitleTextView) convertView.findViewById(R.id.contact_name_text_view);
            holder.callIconTV = (TextView) convertView.findViewById(R.id.call_now_number_button);
            holder.contact_name_text_view.setTypeface(TypefaceUtil.getTypeFace());
            holder.callIconTV.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
            // Text is sized to fit about 3% of the device height: on a 2000 px tall screen the
            // target is 60 px.
            holder.contact_name_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.
                    determineTextSize(holder.contact_name_text_view.getTypeface(), (int) (deviceHeight * 0.03f)));
            holder.callIconTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.
                    determineTextSize(holder.callIconTV.getTypeface(), (int) (deviceHeight * 0.03f)));

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Minimum row height is 8% of the device height, 160 px on a 2000 px screen.
        convertView.setMinimumHeight((int) (deviceHeight * 0.08f));

        // Even positions (the first, third, ... row) get the odd-row colours; colours are set on
        // every call because a recycled view may come from a row of the other parity.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
            holder.contact_name_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
            holder.callIconTV.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
        } else {
            convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
            holder.contact_name_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
            holder.callIconTV.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
        }

        // Only the name changes per item; the call icon's text is not set here.
        holder.contact_name_text_view.setText(number_array.get(position).getContactName());

        return convertView;
    }

    /**
     * Clears the shared list itself, so the caller's list becomes empty too.
     */
    public void clearlist() {
        number_array.clear();
        notifyDataSetChanged();
    }

    public void addObject(EssentialNumberDetailModel essentialNumberDetailModel) {
        number_array.add(essentialNumberDetailModel);
        notifyDataSetChanged();
    }

    private class ViewHolder {
        ListingTitleTextView contact_name_text_view;
        TextView callIconTV;
    }
}
