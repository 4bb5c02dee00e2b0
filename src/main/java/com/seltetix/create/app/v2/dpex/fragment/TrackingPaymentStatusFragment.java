/*
 * Builds a fragment that shows a fixed payment layout under the title "Payment". newInstance is
 * the entry point; it hands over a model object next to an empty argument Bundle.
 */
package com.seltetix.create.app.v2.dpex.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.R;

/**
 * Fragment class that shows the details of the payment details.
 *
 */
public class TrackingPaymentStatusFragment extends BaseFragment {
    private Object dataModel;

    public static BaseFragment newInstance(Activity context, Object dataModel) {
        Bundle args = new Bundle();
        TrackingPaymentStatusFragment fragment = new TrackingPaymentStatusFragment();
        fragment.setArguments(args);
        // The model lives only in this field, not in the Bundle, so a fragment recreated by the
        // system starts with it null.
        fragment.dataModel = dataModel;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.tracking_payment_success, container, false);

        return view;

    }

    @Override
    public String getTitle() {
        return "Payment";
    }



}
