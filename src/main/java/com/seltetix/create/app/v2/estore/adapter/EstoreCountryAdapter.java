/*
 * Gives a spinner one row per WeightShippingModel.SelectedCountry and shows its country name. The
 * list is held by reference. Only getView is overridden, so BaseAdapter uses the same
 * simple_spinner_dropdown_item view for the closed spinner and for its drop-down.
 */
package com.seltetix.create.app.v2.estore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltetix.create.app.v2.estore.model.WeightShippingModel;

import java.util.ArrayList;

/** The names of the countries the store ships to, for the country spinners. */
public class EstoreCountryAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<WeightShippingModel.SelectedCountry> countries;

    public EstoreCountryAdapter(Context context, ArrayList<WeightShippingModel.SelectedCountry> countries) {
        this.context = context;
        this.countries = countries;
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they move when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of this platform layout is a TextView, which lets the cast below hold.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        ((TextView) convertView).setText(countries.get(position).getCountryName());
        return convertView;
    }
}
