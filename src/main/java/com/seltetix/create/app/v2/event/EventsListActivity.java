/*
 * One activity serves two modes, chosen by moduleViewId from the base class. With an id, it adds
 * the detail fragment for that event at once. Without one, it asks the server for the event list
 * and adds the list fragment only when the answer arrives. The row adapter lives on the activity
 * and is exposed through getEventListAdapter. The activity also keeps the gallery images and pager
 * position, set and read through the accessors below.
 */
package com.seltetix.create.app.v2.event;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.event.adapter.EventListAdapter;
import com.seltetix.create.app.v2.event.fragment.EventDetailFragment;
import com.seltetix.create.app.v2.event.fragment.EventListFragment;
import com.seltetix.create.app.v2.event.model.EventImageModel;
import com.seltetix.create.app.v2.event.model.EventListModel;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import java.util.ArrayList;

/**
 * The events module: lists the module's events, or, opened with a module_view_id, shows that one
 * event's details.
 */
public class EventsListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    private EventListAdapter eventListAdapter;
    private ArrayList<EventImageModel> galleryImages = new ArrayList<>();
    private int pagerCurrentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first argument is true only in list mode, when moduleViewId is empty.
        setActionBar(TextUtils.isEmpty(moduleViewId), R.layout.media_fragment_container, "");
        // Created in both modes and before any request, so getEventListAdapter does not return
        // null once onCreate has run.
        eventListAdapter = new EventListAdapter(this);
        if (!TextUtils.isEmpty(moduleViewId)) {
            addFragment(R.id.fragment_container, EventDetailFragment.newInstance(moduleViewId, null));
        } else {
            ApiClient.ModuleManagement.getEventList(this, genericProgressDialog, ApiParameters.getAppId(this),
                    GlobalSingleton.currentlyRelationId, this);
        }
    }

    @Override
    public void onSuccess(Object result) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        if (result instanceof EventListModel) {
            EventListModel model = (EventListModel) result;
            // Rows are added only for status "1", but the list fragment is added either way, so a
            // failed status shows an empty list rather than an error.
            if ("1".equals(model.getStatus())) {
                eventListAdapter.addObjects(model.getInfo());
            }
            addFragment(R.id.fragment_container, EventListFragment.newInstance(this));
        } else {
            // A result of any other type is treated as a failure and shows the generic error
            // dialog.
            ApiClient.showErrorDialog(this);
        }
    }

    @Override
    public void onError(RestError error) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }

    public EventListAdapter getEventListAdapter() {
        return eventListAdapter;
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
