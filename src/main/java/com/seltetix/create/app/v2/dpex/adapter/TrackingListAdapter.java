/*
 * Fills a ListView from one tracking answer, one recycled row for each element of the model's info
 * list. The stage list from StatusGenerator is fetched once in the constructor. title() searches
 * it to turn the status ids of the row and of each event line into titles. Tapping the subscribe
 * link passes the shipment id, its current event id, the shared progress dialog and the link view
 * itself to TrackingSubscribeDialog.
 */
package com.seltetix.create.app.v2.dpex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.dpex.dialog.TrackingSubscribeDialog;
import com.seltetix.create.app.v2.dpex.dpexutils.StatusGenerator;
import com.seltetix.create.app.v2.dpex.model.DpexStatusModel;
import com.seltetix.create.app.v2.dpex.model.TrackingResponseModel;

import java.util.ArrayList;

/**
 * One row per shipment found: its number, current stage, the stages it went through (date, stage,
 * place) and, until it is delivered or subscribed, a link to subscribe to its updates.
 */
public class TrackingListAdapter extends GenericBaseAdapter {

    private final Activity activity;
    private final TrackingResponseModel model;
    /**
     * The adapter does not use it itself; it hands it to every subscribe dialog it opens.
     */
    private final GenericProgressDialog progressDialog;
    private final ArrayList<DpexStatusModel> statusList;

    public TrackingListAdapter(Activity activity, TrackingResponseModel model, GenericProgressDialog progressDialog) {
        super(activity);
        this.activity = activity;
        this.model = model;
        this.progressDialog = progressDialog;
        // Fetched once here, then searched for every row and every event line.
        this.statusList = StatusGenerator.getDpexStatusMap(activity);
    }

    @Override
    public int getCount() {
        // A missing info list counts as zero rows instead of failing.
        return model.getInfo() == null ? 0 : model.getInfo().size();
    }

    @Override
    public Object getItem(int i) {
        // Called only for positions below getCount, so here the info list is present.
        return model.getInfo().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled, so every field below must be set again on each bind.
            convertView = layoutInflater.inflate(R.layout.tracking_list_item, parent, false);
        }
        final TrackingResponseModel.Info info = model.getInfo().get(i);
        ((TextView) convertView.findViewById(R.id.tracking_id)).setText(info.getTrackingId());
        ((TextView) convertView.findViewById(R.id.tracking_status)).setText(title(info.getStatusId()));
        LinearLayout events = (LinearLayout) convertView.findViewById(R.id.tracking_events);
        // A recycled row still holds the event lines of the shipment it showed before. Clearing
        // first stops them from piling up.
        events.removeAllViews();
        if (info.getEvents() != null) {
            for (TrackingResponseModel.Event event : info.getEvents()) {
                TextView line = new TextView(activity);
                // With no matching stage, the title is "", so the line reads date, four spaces,
                // place.
                line.setText(event.getEventDate() + "  " + title(event.getStatusId()) + "  " + event.getLocation());
                events.addView(line);
            }
        }
        final TextView subscribe = (TextView) convertView.findViewById(R.id.subscribe_btn);
        // Set on every bind, because a recycled view may come from a row where the link was
        // hidden, or from one where it was shown.
        subscribe.setVisibility(info.isSubscribed() || StatusGenerator.DELIVERED.equals(info.getStatusId()) ? View.GONE : View.VISIBLE);
        // A new listener is set on each bind so the tap uses this row's info and not the info the
        // recycled view held before.
        subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TrackingSubscribeDialog().showDialog(activity, info.getTrackingId(), info.getCurrentEventId(), progressDialog, subscribe);
            }
        });
        return convertView;
    }

    /**
     * Returns the title of the first stage whose id equals statusId, or "" when none does. A null
     * statusId finds nothing, because equals is called on the stage id.
     */
    private String title(String statusId) {
        for (DpexStatusModel status : statusList) {
            if (status.getId().equals(statusId)) {
                return status.getTitle();
            }
        }
        return "";
    }
}
