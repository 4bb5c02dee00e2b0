/*
 * Feeds the beacon history list with one row per BeaconDeviceModel. Each row shows the proximity
 * text plus a date and a time, both formatted from the same getTime() value. Rows alternate
 * between the configured "odd" and "even" colors. Views are recycled through a ViewHolder kept in
 * the row's tag.
 */
package com.seltetix.create.app.v2.kontakt.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.wrapper.BeaconDeviceModel;

import java.text.ParseException;
import java.util.ArrayList;

public class BeaconHistoryAdapter extends GenericBaseAdapter {

    /**
     * Holds the caller's list itself, so changes made to it are seen by getCount and getView.
     */
    ArrayList<BeaconDeviceModel> itemDetailsrrayList;

    public BeaconHistoryAdapter(Context c, ArrayList<BeaconDeviceModel> beaconHistoryList) {
        super(c);
        itemDetailsrrayList = beaconHistoryList;
    }

    @Override
    public int getCount() {
        return itemDetailsrrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemDetailsrrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Fonts and view lookups are done only when a row is first inflated. Recycled rows reuse
        // the holder from their tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.listviewrow, null);
            holder = new ViewHolder();
            holder.descriptionTextView = (TextView) convertView.findViewById(R.id.description);
            holder.dateTextView = (TextView) convertView.findViewById(R.id.date);
            holder.timeTextView = (TextView) convertView.findViewById(R.id.time);
            holder.descriptionTextView.setTypeface(TypefaceUtil.getTypeFace());
            holder.dateTextView.setTypeface(TypefaceUtil.getTypeFace());
            holder.timeTextView.setTypeface(TypefaceUtil.getTypeFace());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Applied on every call; for example a deviceHeight of 1920 gives rows at least 192 px
        // high.
        convertView.setMinimumHeight((int) (deviceHeight * .10f));

        // Position 0 is the first row on screen, so even positions get the "odd" colors: 0 gets
        // the odd colors and 1 gets the even colors.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));

            holder.descriptionTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
            holder.dateTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
            holder.timeTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
        } else {
            convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
            holder.descriptionTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
            holder.dateTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
            holder.timeTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
        }

        // Date and time come from the same timestamp and differ only in the Utility formatter
        // used.
        String date = itemDetailsrrayList.get(position).getTime();
        String time = itemDetailsrrayList.get(position).getTime();
        // If either formatter throws a ParseException, neither text is set in this call and both
        // keep their current content.
        try {
            date = Utility.getBeaconDate(date);
            time = Utility.getBeaconTime(time);

            holder.dateTextView.setText(date);
            holder.timeTextView.setText(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Set outside the try block, so the description is updated even when date parsing fails.
        holder.descriptionTextView.setText(itemDetailsrrayList.get(position).getProximityText());
        return convertView;
    }

    /**
     * Cached child views of one row, attached to the row through setTag.
     */
    public static class ViewHolder {
        TextView dateTextView, timeTextView, descriptionTextView;
    }
}
