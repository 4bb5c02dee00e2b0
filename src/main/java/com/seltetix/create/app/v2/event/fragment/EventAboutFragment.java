/*
 * Fills the event's about view from the model that newInstance stores in the arguments. It shows
 * the date with a from/to time range, the seats-left line, the address and an HTML description.
 * Nothing is sent back; the view only displays the copy read from the arguments.
 */
package com.seltetix.create.app.v2.event.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.event.model.EventDetailModel;
import com.seltetix.create.app.v2.utility.TypefaceUtil;

/**
 * The "About" tab of an event: date, times, seats left, place and description.
 */
public class EventAboutFragment extends Fragment {

    private EventDetailModel event;

    public static Fragment newInstance(Activity activity, EventDetailModel event) {
        EventAboutFragment fragment = new EventAboutFragment();
        Bundle args = new Bundle();
        args.putSerializable("event", event);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_about, container, false);
        event = (EventDetailModel) getArguments().getSerializable("event");
        TextView date = view.findViewById(R.id.eventDateText);
        TextView seats = view.findViewById(R.id.eventSeatsText);
        TextView address = view.findViewById(R.id.eventAddressText);
        TextView description = view.findViewById(R.id.eventDescriptionText);
        date.setTypeface(TypefaceUtil.getTypeFace());
        description.setTypeface(TypefaceUtil.getTypeFace());
        // With no end time only the start time shows. A from time of "10:00" and a to time of
        // "12:00" give "10:00 - 12:00", while an empty to time gives just "10:00".
        String time = TextUtils.isEmpty(event.getEventToTime()) ? event.getEventFromTime()
                : event.getEventFromTime() + " - " + event.getEventToTime();
        // Two spaces separate the date from the time text.
        date.setText(event.getEventDate() + "  " + time);
        seats.setText(getString(R.string.seats_left, event.getSeatsLeft()));
        address.setText(event.getAddress());
        // An empty or null description leaves the layout's text as it is. Otherwise Html.fromHtml
        // turns markup such as <b> into styled text.
        if (!TextUtils.isEmpty(event.getDescription())) {
            description.setText(Html.fromHtml(event.getDescription()));
        }
        return view;
    }
}
