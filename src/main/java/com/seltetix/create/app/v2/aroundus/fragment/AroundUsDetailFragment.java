/*
 * Builds a detail view for one outlet that newInstance stores in the fragment arguments under
 * "outlet". onCreateView reads the outlet back, fills the name, address, number and image views,
 * and wires two buttons. The map button passes the outlet's latitude, longitude, name and address
 * as extras to ContactMapPathActivity. The call button opens the dialer with the stored number, or
 * shows a toast when there is none. Both click handlers read the outlet field, so they depend on
 * onCreateView having set it first.
 */
package com.seltetix.create.app.v2.aroundus.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.aroundus.model.AroundUsOutletDetailModel;
import com.seltetix.create.app.v2.contactus.ContactMapPathActivity;

/**
 * Shows one around-us outlet: image, name, address and phone number, with buttons for the route
 * to it and for dialling it.
 */
public class AroundUsDetailFragment extends BaseFragment {

    private AroundUsOutletDetailModel outlet;

    /**
     * The activity parameter is not read. Only the outlet is kept, serialized into the arguments
     * bundle so it is still there when the fragment is recreated.
     */
    public static Fragment newInstance(Activity activity, AroundUsOutletDetailModel outlet) {
        AroundUsDetailFragment fragment = new AroundUsDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("outlet", outlet);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.around_us_detail, null);
        // This needs the fragment to have been built through newInstance, which is what puts the
        // arguments bundle and its "outlet" key in place.
        outlet = (AroundUsOutletDetailModel) getArguments().getSerializable("outlet");
        ((TextView) view.findViewById(R.id.around_us_outlet_name)).setText(outlet.getOutletName());
        ((TextView) view.findViewById(R.id.around_us_outlet_address)).setText(outlet.getAddress());
        ((TextView) view.findViewById(R.id.around_us_outlet_number)).setText(outlet.getContactNumber());
        // Glide shows the default image until the outlet image has loaded.
        Glide.with(this).load(outlet.getImage()).apply(requestOptions).placeholder(R.drawable.default_image)
                .into((ImageView) view.findViewById(R.id.around_us_outlet_image));
        Button mapButton = view.findViewById(R.id.around_us_map_button);
        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ContactMapPathActivity.class);
                // Latitude and longitude go through as the model's String values, unparsed, so the
                // map view receives them exactly as the model holds them.
                intent.putExtra(ContactMapPathActivity.LATITUDE_KEY, outlet.getLatitude());
                intent.putExtra(ContactMapPathActivity.LONGITUDE_KEY, outlet.getLongitude());
                intent.putExtra(ContactMapPathActivity.TITLE_KEY, outlet.getOutletName());
                intent.putExtra(ContactMapPathActivity.ADDRESS_KEY, outlet.getAddress());
                startNewActivity(intent);
            }
        });
        Button callButton = view.findViewById(R.id.around_us_call_button);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats both null and "" as missing, so an outlet with no
                // number gets the toast instead of a dial intent holding a bare "tel:".
                if (TextUtils.isEmpty(outlet.getContactNumber())) {
                    Toast.makeText(getActivity(), getString(R.string.contactNumNotAvail), Toast.LENGTH_LONG).show();
                } else {
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed and the user still has to press call.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + outlet.getContactNumber())));
                }
            }
        });
        return view;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
