/*
 * Shows the check-in list held by the hosting CheckInListActivity, reusing that activity's adapter
 * instead of loading data itself. The list is wired up only when the adapter already has rows;
 * otherwise the empty-text view is shown. Tapping a row passes the chosen model to
 * CheckInDetailActivity through a static setter, starts that activity and finishes the host.
 */
package com.seltetix.create.app.v2.checkin.fragment;

import android.app.Activity;
import android.content.Intent;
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
import com.seltetix.create.app.v2.checkin.CheckInAdapter;
import com.seltetix.create.app.v2.checkin.CheckInDetailActivity;
import com.seltetix.create.app.v2.checkin.CheckInListActivity;
import com.seltetix.create.app.v2.checkin.model.CheckInDetailModel;

public class CheckinListFragment extends BaseFragment{

    private ListView checkInListView;

    private CheckInAdapter checkInAdapter;

    private TextView emptyTextView;

    public static Fragment newInstance(Activity activity) {
        Bundle args = new Bundle();
        CheckinListFragment instance = new CheckinListFragment();
        instance.setArguments(args);
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_check_in_list, null);
        checkInListView = (ListView) rootView.findViewById(R.id.listView1);
        // The cast means this fragment works only inside CheckInListActivity, and the adapter must
        // already be filled because its count is read once, here.
        checkInAdapter=((CheckInListActivity)getActivity()).getCheckInAdapter();
        emptyTextView = (TextView) rootView.findViewById(R.id.empty_text_view);
        // The choice is made once per view creation: if rows reach the adapter later, the list
        // stays unattached and the empty text stays visible.
        if (checkInAdapter.getCount()>0) {
            checkInListView.setAdapter(checkInAdapter);
            checkInListView.setFadingEdgeLength(0);
            checkInListView.setCacheColorHint(0);
                // The listener is a field set when the fragment is built, so it already exists
                // when it is attached here.
                checkInListView.setOnItemClickListener(item_detail_listener);
        } else
            emptyTextView.setVisibility(View.VISIBLE);
        return rootView;
    }

    private AdapterView.OnItemClickListener item_detail_listener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            CheckInDetailModel checkInModel = (CheckInDetailModel) checkInAdapter.getItem(position);
            Intent intent = new Intent(getActivity(), CheckInDetailActivity.class);
            // The model reaches the detail screen through a static setter, not through the intent,
            // so it must be set before the activity starts.
            CheckInDetailActivity.setCheckInDetailModel(checkInModel);
            startNewActivity(intent);
            // The host activity is closed right after the launch, so the list is not kept
            // underneath the detail screen.
            getActivity().finish();

        }
    };

    @Override
    public String getTitle() {
        return null;
    }


}
