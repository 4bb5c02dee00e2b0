/*
 * Keeps its own list, which addObjects only appends to, and builds each row from it, reusing a
 * recycled view when the list passes one in.
 */
package com.seltetix.create.app.v2.event.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.event.model.EventDetailModel;
import com.seltetix.create.app.v2.utility.TypefaceUtil;

import java.util.ArrayList;

/**
 * Rows of the event list: name, and date with start time, in the app's alternating row colours.
 */
public class EventListAdapter extends GenericBaseAdapter {

    private final ArrayList<EventDetailModel> events = new ArrayList<>();

    public EventListAdapter(Context context) {
        super(context);
    }

    public void addObjects(ArrayList<EventDetailModel> list) {
        // Appends rather than replaces, so calling it twice shows both batches; a null list
        // throws.
        events.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public Object getItem(int position) {
        return events.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : layoutInflater.inflate(R.layout.event_list_item, parent, false);
        EventDetailModel event = events.get(position);
        TextView name = view.findViewById(R.id.eventNameText);
        TextView date = view.findViewById(R.id.eventDateText);
        name.setTypeface(TypefaceUtil.getTypeFace());
        name.setText(event.getEventName());
        date.setText(event.getEventDate() + "  " + event.getEventFromTime());
        // Odd positions take the Even colours and even positions the Odd ones. Position 0, the
        // first row, gets the Odd colours; position 1, the second row, gets the Even ones. The
        // names count rows from one.
        String textColor = position % 2 != 0 ? globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor()
                : globalSingleton.getAppConfigModel().getGlobalOddRowTextColor();
        String barColor = position % 2 != 0 ? globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor()
                : globalSingleton.getAppConfigModel().getGlobalOddRowBarColor();
        // Colours are config strings. trim strips surrounding spaces, which Color.parseColor would
        // reject, and a value it still cannot parse throws.
        view.setBackgroundColor(Color.parseColor(barColor.trim()));
        name.setTextColor(Color.parseColor(textColor.trim()));
        date.setTextColor(Color.parseColor(textColor.trim()));
        return view;
    }
}
