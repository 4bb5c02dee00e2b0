/*
 * Supplies outlet entries to the appointment spinner from a list held in memory. Each row is
 * inflated from outlet_list_xml once, and its name TextView is cached in a ViewHolder stored as
 * the view tag, so recycled rows skip the lookup. addObject appends to the list and clearlist
 * empties it; both notify observers so the spinner redraws.
 */
package com.seltetix.create.app.v2.appointment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.appointment.model.OutletDetailModel;

import java.util.ArrayList;

public class OutletAdapter extends GenericBaseAdapter {

    private ArrayList<OutletDetailModel> itemDetailsrrayList;

    public OutletAdapter(Context context) {
        super(context);
        this.itemDetailsrrayList = new ArrayList<>();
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
        // The position doubles as the row id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // layoutInflater comes from GenericBaseAdapter.
            convertView = layoutInflater.inflate(R.layout.outlet_list_xml, null);
            viewHolder = new ViewHolder();
            viewHolder.outletNameTextView = (TextView) convertView.findViewById(R.id.outlet_name_text_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.outletNameTextView.setText(itemDetailsrrayList.get(position).getOutletName());
        return convertView;
    }

    public void clearlist() {
        itemDetailsrrayList.clear();
        notifyDataSetChanged();
    }

    public void addObject(ArrayList<OutletDetailModel> locationDetail) {
        // Passing null makes ArrayList.addAll throw a NullPointerException.
        itemDetailsrrayList.addAll(locationDetail);
        notifyDataSetChanged();
    }

    public ArrayList<OutletDetailModel> getItemDetailsrrayList() {
        // Returns the live list itself, so changes made through it skip notifyDataSetChanged.
        return itemDetailsrrayList;
    }

    public static class ViewHolder {
        TextView outletNameTextView;
    }
}
