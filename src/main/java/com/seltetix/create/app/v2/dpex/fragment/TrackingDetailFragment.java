package com.seltetix.create.app.v2.dpex.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.dpex.adapter.TrackingListAdapter;
import com.seltetix.create.app.v2.dpex.model.TrackingResponseModel;
import com.seltetix.create.app.v2.utility.Utility;

/**
 * Fragment's class that shows the detailed description of the tracking
 * result if any data is available.
 */
public class TrackingDetailFragment extends BaseFragment implements ApiInterface.OnComplete{

    private ListView detailList;    // To hold the listview
    /**
     * The value given to newInstance; cleared after an error, when the screen is left.
     */
    private String referenceNumber=""; // Request parameter for the web service call
    // Data model of the webservice response
    private TrackingResponseModel dataModel;

    public static BaseFragment newInstance(Activity context, String referenceNumber) {
        Bundle args = new Bundle();
        TrackingDetailFragment fragment = new TrackingDetailFragment();
        args.putString("referenceNumber", referenceNumber);
        fragment.setArguments(args);
        // The reference number is also kept in the Bundle, so it is restored if the
        // fragment is recreated by the system.
        fragment.referenceNumber=new String(referenceNumber);
        return fragment;
    }

    /**
     * Function that makes webservice call for fetching the data
     */
    @Override
    public void onResume() {
        super.onResume();
        setProgressDialog();
        // The request is sent on every resume, so coming back to the screen refreshes the list.
        ApiClient.DpexApiManagement.getDpexTrackingResponse(getActivity(), progressBar1,referenceNumber,
                String.valueOf(((ModuleBaseActivity)getActivity()).sp.
                        getIntValue("app_id")),
                Utility.getDeviceId(getActivity()), Utility.GCMIntentRegister(),
                "Android",this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.tracking_detail,container,false);
        if (savedInstanceState != null && getArguments() != null) {
            referenceNumber = getArguments().getString("referenceNumber", "");
        }
        // Called here and again in onResume, so the progress dialog exists before any response
        // arrives.
        setProgressDialog();
        detailList = (ListView)view.findViewById(R.id.tracking_detail_list);
        return view;
    }


    @Override
    public String getTitle() {
        return "Tracking Result";
    }

    /**
     * On success getting the response from the server.
     * @param object Data model returned as a response
     */
    @Override
    public void onSuccess(Object object) {
        progressBar1.dismiss();
        // A null or non TrackingResponseModel result leaves the list unchanged with no message.
        if(object!=null&&object instanceof TrackingResponseModel){
            dataModel = (TrackingResponseModel) object;
            detailList.setAdapter(new TrackingListAdapter(getActivity(),dataModel,progressBar1));
        }
    }

    /**
     * On failure to get data from the server
     * @param error Error object showing the nature of the error
     */
    @Override
    public void onError(RestError error) {
        progressBar1.dismiss();
        referenceNumber="";
        ApiClient.showErrorDialogWithoutFinish(getActivity());
        // On error the user is returned to the previous screen after the error dialog is shown.
        getActivity().onBackPressed();
    }
}
