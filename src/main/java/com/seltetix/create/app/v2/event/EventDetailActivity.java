/*
 * Hosts EventDetailFragment for the event that the static setEventDetail stores, so callers must
 * call setEventDetail before starting the activity. onSaveInstanceState writes the model into the
 * saved state, and onCreate reads it back whenever a saved state exists. The gallery list and
 * pager position are plain per-instance fields with accessors.
 */
package com.seltetix.create.app.v2.event;

import android.os.Bundle;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.event.fragment.EventDetailFragment;
import com.seltetix.create.app.v2.event.model.EventDetailModel;
import com.seltetix.create.app.v2.event.model.EventImageModel;

import java.util.ArrayList;

/**
 * Shows the event handed over by setEventDetail (from the event list) in EventDetailFragment.
 */
public class EventDetailActivity extends ModuleBaseActivity {

    /**
     * Static, so it is shared by every instance and holds the last event set, not one event per
     * activity.
     */
    private static EventDetailModel eventDetail;
    private ArrayList<EventImageModel> galleryImages = new ArrayList<>();
    private int pagerCurrentPosition;

    public static void setEventDetail(EventDetailModel model) {
        eventDetail = model;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After the process was restarted the static field is empty; the saved state still holds it.
        if (savedInstanceState != null) {
            eventDetail = (EventDetailModel) savedInstanceState.getSerializable("eventDetail");
        }
        setActionBar(false, R.layout.media_fragment_container, "");
        // eventDetail must be non-null at this point. Both its id and the whole model are passed
        // to the fragment.
        addFragment(R.id.fragment_container, EventDetailFragment.newInstance(eventDetail.getId(), eventDetail));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("eventDetail", eventDetail);
    }

    public void setPagerCurrentPosition(int position) {
        pagerCurrentPosition = position;
    }

    public ArrayList<EventImageModel> getGalleryImages() {
        return galleryImages;
    }

    public void setGalleryImages(ArrayList<EventImageModel> galleryImages) {
        this.galleryImages = galleryImages;
    }
}
