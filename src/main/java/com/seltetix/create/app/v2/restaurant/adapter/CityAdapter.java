/*
 * Feeds a spinner from a list of city entries. Each row shows the city's name, the item is the
 * city entry itself, and the id is the row position.
 */
package com.seltetix.create.app.v2.restaurant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.restaurant.model.LocationModel;

import java.util.ArrayList;

/**
 * Spinner rows of the cities that have delivery areas or pickup stores.
 */
public class CityAdapter extends GenericBaseAdapter {

    private final ArrayList<LocationModel.Info> cities;

    public CityAdapter(Context context, ArrayList<LocationModel.Info> cities) {
        super(context);
        // The list is held, not copied, so changes made to it appear after notifyDataSetChanged.
        this.cities = cities;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the whole city entry, so a selection listener can reach the city's delivery
        // areas and stores, not just its name.
        return cities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // simple_list_item_1 inflates a lone TextView, which is why the cast below works;
            // recycled rows skip the inflate.
            convertView = layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(cities.get(i).getName());
        return convertView;
    }
}
