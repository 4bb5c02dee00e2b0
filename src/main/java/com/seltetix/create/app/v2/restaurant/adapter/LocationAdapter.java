/*
 * Feeds a spinner with the delivery areas of the city passed in. Each row shows the area's
 * location text, the item is the area entry, and the id is its position.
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
 * Spinner rows of one city's delivery areas; a city without any gives an empty list.
 */
public class LocationAdapter extends GenericBaseAdapter {

    private final ArrayList<LocationModel.Location> locations;

    public LocationAdapter(Context context, LocationModel.Info city) {
        super(context);
        // A null area list becomes a new empty list, so getCount gives 0 instead of failing on a
        // city with no areas.
        this.locations = city.getLocations() == null ? new ArrayList<LocationModel.Location>() : city.getLocations();
    }

    @Override
    public int getCount() {
        return locations.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the area entry itself, so a selection handler gets the whole object, not only
        // its text.
        return locations.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The inflated row is a single TextView, matching the cast below.
            convertView = layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(locations.get(i).getLocation());
        return convertView;
    }
}
