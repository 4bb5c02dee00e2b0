/*
 * Shows the details of one property. onCreateView sizes the buttons and image area and binds the
 * views through init(), then requests the property from ApiClient, and the answer arrives in
 * onSuccess or onError. A successful answer stores propertyDetail and its images, renders the HTML
 * description in a WebView, and fills an image pager, or shows a default picture when there are no
 * images. propertyDetail is the shared state read by the map, contact and call-dialog paths, and
 * it stays null until a response with status "1" arrives. The WebView is paused and resumed with
 * the fragment's lifecycle.
 */
package com.seltetix.create.app.v2.realestate.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.poliveira.apps.parallaxlistview.ParallaxScrollView;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.appointment.AppointmentActivity;
import com.seltetix.create.app.v2.car.adapter.CarFragmentAdapter;
import com.seltetix.create.app.v2.contactus.ContactMapPathActivity;
import com.seltetix.create.app.v2.realestate.model.PropertyDetailModel;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.utility.WebViewClient;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class PropertyDescriptionFragment extends BaseFragment implements ApiInterface.OnComplete {
    private FrameLayout frameLayout;
    private Button descriptionRealEstateButton;
    private Button mapButton;
    private WebView detailWebView;
    /**
     * Ids that showDialog switches on. call_confirm_dialog asks before dialling, and
     * not_available_dialog tells the user the device cannot place calls.
     */
    private static final int call_confirm_dialog = 6;
    private static final int not_available_dialog = 9;
    private PropertyDetailModel.DetailModel propertyDetail;
    /**
     * Replaced with a new empty list on each request, and replaced with the response's images on
     * success.
     */
    private ArrayList<ZoomImageModel> imageArrayList;
    private ViewPager mPager;
    private View containerView;
    private String propertyId;

    public static Fragment newInstance(Activity activity, String propertyId) {
        Bundle args = new Bundle();
        PropertyDescriptionFragment fragment = new PropertyDescriptionFragment();
        // propertyId is kept in a field and in the arguments bundle, so an instance the system
        // recreates from saved state reads it back from the arguments.
        fragment.propertyId = propertyId;
        args.putString("propertyId", propertyId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_realestate_description, null);
        containerView = view;
        Button contactButton = (Button) view.findViewById(R.id.real_estate_cotnact_us_button);
        Button appointmentButton = (Button) view.findViewById(R.id.real_estate_appointment_button);
        // The target text height is 3% of the device height. For example, with deviceHeight 1920,
        // (int)(1920 * 0.030000001F) gives 57 px, which is passed to determineTextSize.
        contactButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(contactButton.getTypeface(), (int) (deviceHeight * 0.030000001F)));
        appointmentButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(appointmentButton.getTypeface(), (int) (deviceHeight * 0.030000001F)));
        ViewUtility.setButton(contactButton, R.drawable.sumbit_button_simple, R.drawable.submit_button_hover, 0);
        // Button height is 10% of the device height, so a 1920-pixel screen gives a 192-pixel
        // button.
        ViewUtility.setButtonDimension(contactButton, 0, 5, 5, 0, (int) (deviceHeight * 0.1F));
        ViewUtility.setButton(appointmentButton, R.drawable.sumbit_button_simple, R.drawable.submit_button_hover, 0);
        ViewUtility.setButtonDimension(appointmentButton, 0, 5, 5, 0, (int) (deviceHeight * 0.1F));
        contactButton.setOnClickListener(contactUsListner);
        appointmentButton.setOnClickListener(appointmentListener);
        // containerView is assigned just above because init() looks up all of its views through
        // it.
        init();

        mPager = (ViewPager) view.findViewById(R.id.pager);
        frameLayout = (FrameLayout) view.findViewById(R.id.pager_relative_layout);
        FrameLayout.LayoutParams map_params = (FrameLayout.LayoutParams) mPager.getLayoutParams();
        // The pager height is 65% of the device width, so a 1080-pixel-wide screen gives a
        // 702-pixel pager.
        map_params.height = (int) (deviceWidth * 0.65F);
        mPager.setLayoutParams(map_params);

        RelativeLayout.LayoutParams frameLayoutParams = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
        // The enclosing frame gets the same height, so the pager fills it.
        frameLayoutParams.height = (int) (deviceWidth * 0.65F);
        frameLayout.setLayoutParams(frameLayoutParams);

        RelativeLayout pagerRelativeLayout = (RelativeLayout) view.findViewById(R.id.pager_relative_layout_root);
        FrameLayout pagerRelativeLayoutParent = (FrameLayout) view.findViewById(R.id.pager_relative_layout);
        ParallaxScrollView parallaxScrollView = (ParallaxScrollView) view.findViewById(R.id.menuDescParallaxScrollView);
        // pagerRelativeLayoutParent has the same id as frameLayout. It is taken out of its place
        // in the layout and handed to the ParallaxScrollView as its parallax view.
        pagerRelativeLayout.removeView(pagerRelativeLayoutParent);
        parallaxScrollView.setParallaxView(pagerRelativeLayoutParent);
        // The request starts last, because the callbacks use detailWebView, frameLayout and
        // mPager, which are all bound above.
        getPropertyDescription();
        return view;
    }

    private void init() {
        LinearLayout linearLayout = (LinearLayout) containerView.findViewById(R.id.property_parent_linear_layout_desc);
        RelativeLayout.LayoutParams linear_layout_param = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        // The tab bar is 10% of the device height in double arithmetic, so 1920 gives 192.
        linear_layout_param.height = (int) (deviceHeight * 0.1);
        linearLayout.setLayoutParams(linear_layout_param);

        descriptionRealEstateButton = (Button) containerView.findViewById(R.id.desc_real_eastate);
        mapButton = (Button) containerView.findViewById(R.id.map_button);
        detailWebView = (WebView) containerView.findViewById(R.id.webView_real_state_desc);
        descriptionRealEstateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(descriptionRealEstateButton.getTypeface(), (int) (deviceHeight * 0.030000001F)));
        mapButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(mapButton.getTypeface(), (int) (deviceHeight * 0.030000001F)));

        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkLocationService();
            }
        });
    }

    public void checkLocationService() {
        // Each provider check is wrapped on its own, and an exception leaves that flag false, so a
        // failed check counts as disabled.
        LocationManager lm = (LocationManager) getActivity().getApplicationContext().getSystemService(
                Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        // Both the GPS and network providers must be on. If only one is enabled, the settings
        // dialog is shown instead of the map.
        if ((gps_enabled && network_enabled)) {
            Intent intent = new Intent(getActivity(),
                    ContactMapPathActivity.class);
            // propertyDetail is set only by a successful response, so a tap before the load
            // finishes does nothing.
            if (propertyDetail == null) {
                return;
            }
            intent.putExtra(ContactMapPathActivity.LATITUDE_KEY, propertyDetail.getLatitude());
            intent.putExtra(ContactMapPathActivity.LONGITUDE_KEY,propertyDetail.getLongitude());
            startNewActivity(intent);

        } else {

            // This untitled dialog explains that location is needed, and its button opens the
            // system location settings.
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_layout);
            TextView text = (TextView) dialog.findViewById(R.id.textView1);

            Button ok = (Button) dialog.findViewById(R.id.button1);

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    Intent callGPSSettingIntent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                    // FLAG_ACTIVITY_NEW_TASK is needed because the settings screen is started from
                    // the application context, not from an activity.
                    callGPSSettingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivity().getApplicationContext()
                            .startActivity(callGPSSettingIntent);

                    // The dialog is closed only after the settings screen has been launched, so
                    // returning to the app shows no leftover dialog.
                    dialog.cancel();
                }
            });

            text.setText(getResources().getString(R.string.get_location));

            dialog.show();
        }

    }

    private void getPropertyDescription() {
        // The image list is reset before each request, so images from an earlier load do not
        // remain.
        imageArrayList = new ArrayList<>();
        // Falls back to the arguments bundle when the field is empty, as it is on an instance
        // rebuilt from saved state.
        if (propertyId == null && getArguments() != null) {
            propertyId = getArguments().getString("propertyId");
        }
        // This runs before the request, and both callbacks later hide progressBar1.
        setProgressDialog();
        ApiClient.ModuleManagement.
                getPropertyDescription(getActivity(), progressBar1, propertyId, ApiParameters.getAppId(getActivity()), GlobalSingleton.currentlyRelationId, this);
    }

    @Override
    public void onSuccess(Object data) {
        progressBar1.setProgressVisibility(View.INVISIBLE);
        // Only a PropertyDetailModel whose status is "1" is used. Any other type, any other
        // status, or an exception thrown while reading the model or in setData shows the shared
        // error dialog.
        if (data != null && data instanceof PropertyDetailModel) {
            try {
                PropertyDetailModel propertyDetailModel = (PropertyDetailModel) data;
                if (propertyDetailModel.getStatus().equalsIgnoreCase("1")) {
                    // propertyDetail is set before setData(), which reads its description.
                    propertyDetail = propertyDetailModel.getInfo();

                    imageArrayList = propertyDetailModel.getInfo().getImages();
                    setData();
                } else {
                    ApiClient.showErrorDialog(getActivity());
                }
            } catch (Exception e) {
                ApiClient.showErrorDialog(getActivity());
            }
        } else {
            ApiClient.showErrorDialog(getActivity());
        }
    }

    @Override
    public void onError(RestError data) {
        progressBar1.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(getActivity());
    }

    private void setData() {

        // JavaScript is enabled so that scripts inside the description HTML can run. The
        // WebViewClient is given progressBar1.
        detailWebView.getSettings().setJavaScriptEnabled(true);
        detailWebView.setWebViewClient(new WebViewClient(getActivity(), progressBar1));

        // The description is an HTML string loaded with a null base URL, so it is rendered from
        // memory rather than fetched.
        detailWebView.loadDataWithBaseURL(null, propertyDetail.getDescription(), "text/html; charset=utf-8", "UTF-8", null);
        progressBar1.setProgressVisibility(View.GONE);
        // With no images, the frame stays visible with the default real_estate drawable as its
        // background, and the pager gets no adapter.
        if (imageArrayList.size() == 0) {
            frameLayout.setVisibility(View.VISIBLE);
            frameLayout.setBackground(getResources().getDrawable(R.drawable.real_estate));
        } else {
            frameLayout.setVisibility(View.VISIBLE);
            // CarFragmentAdapter.CONTENT is static state, sized and filled before the adapter is
            // built. For example, three images give {"", "", ""}.
            CarFragmentAdapter.CONTENT = new String[imageArrayList.size()];

            for (int i = 0; i < imageArrayList.size(); i++) {
                CarFragmentAdapter.CONTENT[i] = "";
            }
            CarFragmentAdapter mAdapter = new CarFragmentAdapter(getChildFragmentManager(), imageArrayList);
            mPager.setAdapter(mAdapter);
            CirclePageIndicator mIndicator = (CirclePageIndicator) containerView.findViewById(R.id.indicator);
            mIndicator.setViewPager(mPager);

            // With a single image there is nothing to page between, so the indicator is hidden.
            if (imageArrayList.size() == 1) {
                mIndicator.setVisibility(View.GONE);
            }

            mIndicator.setFillColor(0x90006699);
            mIndicator.setStrokeColor(0x88000000);
            mIndicator.setUnselectedColor(Color.WHITE);

        }
    }

    private View.OnClickListener contactUsListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TelephonyManager telManager = (TelephonyManager) getActivity().getSystemService(
                    Context.TELEPHONY_SERVICE);
            // A device without a phone radio gets the not-available dialog, whether or not a
            // number was loaded.
            if (telManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {

                showDialog(not_available_dialog);

            } else {
                // Dialling needs both a loaded detail and a non-empty number. Otherwise a toast
                // says no number is available.
                if (propertyDetail != null && !TextUtils.isEmpty(propertyDetail.getContactNumber())) {
// Phone
                    showDialog(call_confirm_dialog);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.contactNumNotAvail),
                            Toast.LENGTH_LONG).show();
                }
            }

        }
    };

    private View.OnClickListener appointmentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The appointment screen is started with no extras, so it does not receive this
            // property's id.
            Intent categoryIntent = new Intent(getActivity(),
                    AppointmentActivity.class);
            startNewActivity(categoryIntent);
        }
    };

    protected void showDialog(int id) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

        switch (id) {
            case not_available_dialog:
                dialog.setTitle(getString(R.string.callingNotSupported));
                dialog.setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                dialog.show();
                break;

            case call_confirm_dialog:

                // This case is reached only from contactUsListner after its null and empty checks,
                // so propertyDetail is set here.
                dialog.setTitle(propertyDetail.getContactNumber());
                dialog.setPositiveButton(getString(R.string.callText),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // ACTION_DIAL only opens the dialer with the number filled in, for
                                // example "tel:" followed by the contact number. It does not place
                                // the call.
                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:" + propertyDetail.getContactNumber()));
                                startActivity(callIntent);
                            }
                        });
                dialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;

            // Any other id shows nothing.
            default:
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (detailWebView != null) {
            // The WebView is paused here as well as in onPause. The null check covers a fragment
            // whose view was never created.
            detailWebView.onPause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (detailWebView != null) {
            detailWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (detailWebView != null) {
            // The WebView resumes only when its view exists, matching the pauses in onPause and
            // onStop.
            detailWebView.onResume();
        }
    }

    @Override
    public String getTitle() {
        return null;
    }
}
