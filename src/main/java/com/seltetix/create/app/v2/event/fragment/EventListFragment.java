/*
 * Lists events from the adapter that EventsListActivity owns; tapping a row hands that event's
 * model to EventDetailActivity, opens it and closes the list activity. When the adapter holds no
 * rows, an empty-state text shows instead of a list.
 */
package com.seltetix.create.app.v2.event.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.event.EventDetailActivity;
import com.seltetix.create.app.v2.event.EventsListActivity;
import com.seltetix.create.app.v2.event.adapter.EventListAdapter;
import com.seltetix.create.app.v2.event.model.EventDetailModel;

public class EventListFragment extends BaseFragment {

    /**
     * The model reaches EventDetailActivity through its static setEventDetail, not through the
     * intent, which carries no extras.
     */
    public AdapterView.OnItemClickListener listItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            EventDetailModel eventDetailModel = (EventDetailModel) eventListAdapter.getItem(i);
            Intent intent = new Intent(getActivity(), EventDetailActivity.class);
            EventDetailActivity.setEventDetail(eventDetailModel);
            startNewActivity(intent);
            // Finishing the host removes the list activity, so the detail screen replaces it.
            getActivity().finish();
        }
    };
    private EventListAdapter eventListAdapter;
    private ListView eventListView;
    private TextView emptyTextView;

    /**
     * Creates the fragment with an empty arguments bundle; the activity parameter is not read.
     */
    public static Fragment newInstance(Activity mActivity) {
        Bundle b = new Bundle();
        EventListFragment f = new EventListFragment();
        f.setArguments(b);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_events_list, null);
        // The host must be EventsListActivity, which owns the adapter, so this list shows that
        // activity's data.
        eventListAdapter = ((EventsListActivity) getActivity()).getEventListAdapter();
        eventListView = (ListView) v.findViewById(R.id.mEventListView);
        // The count is checked once, when the view is created; with no rows the list is left
        // without an adapter and the empty text is shown.
        if (eventListAdapter.getCount() > 0) {
            eventListView.setAdapter(eventListAdapter);
            eventListView.setFadingEdgeLength(0);
            eventListView.setCacheColorHint(0);
            eventListView.setOnItemClickListener(listItemListener);
            // The config color is trimmed before parsing, since Color.parseColor throws on a
            // string it cannot read.
            eventListView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
            eventListView.setDividerHeight(getResources().getInteger(R.integer.divider_height_value));

        } else {
            emptyTextView = (TextView) v.findViewById(R.id.empty_text_view);
            emptyTextView.setVisibility(View.VISIBLE);
        }

        return v;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
