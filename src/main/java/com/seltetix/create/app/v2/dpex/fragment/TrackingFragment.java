package com.seltetix.create.app.v2.dpex.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

/**
 * Fragment class for showing the Tracking options to the user
 *
 */
public class TrackingFragment extends BaseFragment {

    private EditText trackingIdET;  // To hold the edit text
    private Button submitTracking;  // To hold the submit button
    /**
     * Set only by validateIds, so it stays false until the user has typed something.
     */
    private boolean isValidData;    // To verify the validity of the tracking ids
    private ArrayList<String> trackIdSize = new ArrayList<>();   // To hold the ids
    private String referenceNumber="";  // To hold the parameter used for calling the web service

    public static BaseFragment newInstance(Activity context) {
        Bundle args = new Bundle();
        TrackingFragment fragment = new TrackingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.tracking_layout,container,false);
        // Initialise all the view objects
        trackingIdET=(EditText)view.findViewById(R.id.tracking_ids);
        submitTracking=(Button)view.findViewById(R.id.track_btn);
        // Text size is 3% of the device height, for example 60 px on a 2000 px screen before font
        // fitting.
        submitTracking.setTextSize(TypedValue.COMPLEX_UNIT_PX,ViewUtility.determineTextSize(submitTracking.getTypeface(),(int) (deviceHeight * .03f)));
        submitTracking.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        setButtonColor(submitTracking);
        setListeners();
        return view;
    }

    /**
     * Function responsible for defining listeners for the objects
     */
    private void setListeners() {
        // Add text change listener for the Edit text where tracking ids are entered by user
        trackingIdET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Validate the tracking ids
                validateIds(s);
            }
        });
        // Add click listener for the tracking button
        submitTracking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getTrackingInfoApi();
            }
        });
    }

    /**
     * Function for web service call to get Tracking result details
     */
    public void getTrackingInfoApi() {
        String parameterValues = "";
        String trackingIDs = trackingIdET.getText().toString();

        // Join the ids entered on separate lines into one comma separated String
        String[] trackingArray = trackingIDs.split("\n");
        // Blank lines are skipped, but a comma is added only when the line is not the last, so a
        // blank last line leaves a trailing comma, as in "A\nB\n" giving "A,B,".
        for (int i = 0; i < trackingArray.length; i++) {
            if (!TextUtils.isEmpty(trackingArray[i].trim())) {
                if (i == trackingArray.length - 1) {
                    parameterValues+=trackingArray[i];
                } else {
                    parameterValues +=trackingArray[i]+",";
                }
            }
        }
        // The joined string is passed to the detail screen and then cleared, so each tap rebuilds
        // it from the current text.
        referenceNumber=parameterValues;

        // If valid then, move to details screen where web service for details will be called
        if (!TextUtils.isEmpty(referenceNumber)&&isValidData) {
            ((ModuleBaseActivity) getActivity()).addFragment(R.id.fragment_container, TrackingDetailFragment.newInstance(getActivity(),referenceNumber));
        } else {
            trackingIdET.setError(getString(R.string.dpex_tracking_msg_atleast));
        }

        referenceNumber="";
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * Function responsible for tracking ids verification
     * @param s String that is entered by the user
     */
    private void validateIds(Editable s) {
        // Ids are counted across lines and commas together; for example "A,B\nC,D,E\nF" counts 6
        // and fails the limit of 5.
        String []unitIds= s.toString().split("\n");
        int k=0;
        for(String str: unitIds){
            String []str1 = str.split(",");
            k+=str1.length;
            // Once the count passes 5 the loop stops, so isValidData stays false; otherwise the
            // last line checked leaves it true.
            if(k>5){
                trackingIdET.setError(getString(R.string.dpex_tracking_msg_max));
                isValidData = false;
                break;
            }else{
                isValidData = true;
            }
        }

        // The line count is taken from the laid-out text, so wrapped lines count too; once it
        // passes 5 the last character is removed, which fires this watcher again.
        if(trackingIdET.getLayout()!=null&&trackingIdET.getLayout().getLineCount()>5){
            trackingIdET.getText().delete(trackingIdET.getText().length()-1, trackingIdET.getText().length());
        }
    }
}
