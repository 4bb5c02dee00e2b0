/*
 * Shows the event address and a route button, and keeps a distance label up to date while its view
 * exists. onCreateView registers a local broadcast receiver for BroadcastUtils.UPDATE_LOCATION and
 * onDestroyView removes it, so the two calls must stay paired. Each broadcast runs showDistance,
 * which reads the last known GPS fix and falls back to the network fix, then writes the distance
 * to the event in kilometres. With no permission or no fix, the label keeps its previous text. The
 * route button sends a maps directions URL built from the event's coordinates to whatever app
 * handles ACTION_VIEW.
 */
package com.seltetix.create.app.v2.event.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.event.model.EventDetailModel;
import com.seltetix.create.app.v2.utility.BroadcastUtils;

/**
 * The "Map" tab of an event: its place, the distance from the device's last known location
 * (refreshed on each location-update broadcast, sent when the tab is chosen) and a button that
 * opens the route in a maps app.
 */
public class EventMapPathFragment extends Fragment {

    private EventDetailModel event;
    private TextView distanceText;

    /**
     * Held in a final field so the instance unregistered in onDestroyView is the same one
     * registered in onCreateView.
     */
    private final BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showDistance();
        }
    };

    public static Fragment newInstance(Activity activity, EventDetailModel event) {
        EventMapPathFragment fragment = new EventMapPathFragment();
        Bundle args = new Bundle();
        args.putSerializable("event", event);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_map, container, false);
        event = (EventDetailModel) getArguments().getSerializable("event");
        ((TextView) view.findViewById(R.id.eventAddressText)).setText(event.getAddress());
        distanceText = view.findViewById(R.id.eventDistanceText);
        Button route = view.findViewById(R.id.eventRouteButton);
        route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The destination is the model's latitude and longitude strings joined by a comma.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/maps/dir/?api=1&destination="
                        + event.getLatitude() + "," + event.getLongitude())));
            }
        });
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(locationReceiver,
                new IntentFilter(BroadcastUtils.UPDATE_LOCATION));
        return view;
    }

    @Override
    public void onDestroyView() {
        // Matches the registration in onCreateView. Without it, later broadcasts would still call
        // showDistance after this view is gone.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(locationReceiver);
        super.onDestroyView();
    }

    private void showDistance() {
        // getLastKnownLocation needs the fine location permission, so the method returns early
        // when it is missing and the label keeps its old text.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // These calls read stored fixes without asking for new updates, so the value can be old.
        // GPS is tried first and the network provider is the fallback.
        Location here = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (here == null) {
            here = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (here != null) {
            float[] metres = new float[1];
            Location.distanceBetween(here.getLatitude(), here.getLongitude(),
                    Double.parseDouble(event.getLatitude()), Double.parseDouble(event.getLongitude()), metres);
            // distanceBetween writes the distance in metres into the first array element. Dividing
            // by 1000 gives kilometres, so 2500 m is passed to the event_distance string as 2.5.
            distanceText.setText(getString(R.string.event_distance, metres[0] / 1000f));
        }
    }
}
