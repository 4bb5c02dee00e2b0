/*
 * Feeds a spinner with pickup store entries. Each row shows the store's location text, the item is
 * the store entry, and the id is its position.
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
 * Spinner rows of one city's pickup stores, by their location name.
 */
public class PickupLocationAdapter extends GenericBaseAdapter {

    private final ArrayList<LocationModel.Store> stores;

    public PickupLocationAdapter(Context context, ArrayList<LocationModel.Store> stores) {
        super(context);
        // A null list is swapped for an empty one, so a city with no stores gives zero rows
        // instead of failing.
        this.stores = stores == null ? new ArrayList<LocationModel.Store>() : stores;
    }

    @Override
    public int getCount() {
        return stores.size();
    }

    @Override
    public Object getItem(int i) {
        return stores.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // simple_list_item_1 is a lone TextView, hence the cast below.
            convertView = layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(stores.get(i).getLocation());
        return convertView;
    }
}
