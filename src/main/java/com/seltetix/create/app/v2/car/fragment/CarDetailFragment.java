/*
 * Shows the full record of one car for sale: its photos, specifications, price breakdown, optional
 * feature, accessory and description text, and the agent's contact card. onCreateView inflates the
 * layout, reads the car id and starts an API request, and the result comes back through the
 * OnComplete callbacks onSuccess or onError. On a success status, the first info entry is stored
 * in carCompleteDetail. setPager then sizes and fills the image pager and hands off to setData,
 * which styles every label, fills the values and wires the collapsible section headers and the two
 * action buttons. The headers and buttons get their click listeners only when setData runs, so
 * they do nothing until a load succeeds, and each listener then reads the same stored record.
 */
package com.seltetix.create.app.v2.car.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.appointment.AppointmentActivity;
import com.seltetix.create.app.v2.car.adapter.CarFragmentAdapter;
import com.seltetix.create.app.v2.car.model.CarCompleteDetail;
import com.seltetix.create.app.v2.car.model.CarDetailModel;
import com.seltetix.create.app.v2.car.model.CarListDetailModel;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * Implements ApiInterface.OnComplete so the fragment itself can be passed to ApiClient as the
 * callback target. deviceWidth, deviceHeight, progressBar1, globalSingleton and setProgressDialog
 * are not declared here and come from BaseFragment.
 */
public class CarDetailFragment extends BaseFragment implements ApiInterface.OnComplete{

    /**
     * Root of the inflated layout, kept because setData looks up all of its views through this
     * reference long after onCreateView has returned.
     */
    private View containerView;
    /**
     * Id of the car to load. newInstance sets it, onCreateView refreshes it from the arguments,
     * and getCarDetail sends it to the API as text.
     */
    private String carId;


    /**
     * Image pager. setPager forces its height to 65% of the screen width once data arrives.
     */
    private ViewPager mPager;
    private CirclePageIndicator indicator;
    /**
     * Container around the pager. It is resized to the same height as the pager so the frame and
     * the pager line up.
     */
    private FrameLayout frameLayout;
    /**
     * Selector values for showDialog. Only their distinctness matters, since each one picks a
     * single switch branch.
     */
    public static final int call_confirm_dialog = 6;
    public static final int not_available_dialog = 9;
    /**
     * Starts as an empty record so the field is never null before the response arrives. onSuccess
     * replaces it with the first entry from the server, and every later reader, including the
     * click handlers, uses that replacement.
     */
    CarCompleteDetail carCompleteDetail=new CarCompleteDetail();

    /**
     * The car id is kept in an instance field and also in the arguments bundle, so it is read
     * back from the arguments when the system recreates the fragment.
     */
    public static Fragment newInstance(Activity context,
                                       CarListDetailModel carListDetailModel) {

        Bundle b = new Bundle();
        b.putString("carId", carListDetailModel.getCarId());

        CarDetailFragment se = new CarDetailFragment();
        se.carId = carListDetailModel.getCarId();
        se.setArguments(b);
        return se;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without a parent view; the returned root is handed to the framework as the
        // fragment's view.
        containerView = layoutInflater.inflate(R.layout.activity_car_detail_screen, null);
        // The pager, its frame and the indicator are cached in fields because setPager uses them
        // only after the network call returns.
        mPager = (ViewPager) containerView.findViewById(R.id.pager);
        frameLayout = (FrameLayout) containerView.findViewById(R.id.pager_relative_layout);
        indicator = (CirclePageIndicator) containerView.findViewById(R.id.indicator);
        // getString with the current carId as its default keeps the value set by newInstance when
        // the key is absent or maps to null.
        if (getArguments() != null) {
            carId = getArguments().getString("carId", carId);
        }
        // The request starts every time the view is created, so each time the view is created
        // again the record is fetched anew.
        getCarDetail();
        return containerView;
    }

    private void getCarDetail(){
        // Shows the progress indicator before the request goes out. Both onSuccess and onError
        // hide progressBar1 again, so the spinner ends on either path.
        setProgressDialog();
        // The id is concatenated with an empty string, so a null id is sent as the text "null"
        // instead of throwing here. Passing this as the callback routes the reply back to
        // onSuccess or onError.
        ApiClient.ModuleManagement.getCarDetail(getActivity(),progressBar1, carId+"",this);

    }


    @Override
    public void onSuccess(Object data) {
        // Only a CarDetailModel counts as a reply. instanceof is false for null, so a null payload
        // or any other type takes the else branch and is treated like a failed request.
        if(data!=null && data instanceof CarDetailModel){
            // Hides the spinner before parsing, so it disappears whether the status is accepted,
            // rejected or an exception occurs.
            progressBar1.setProgressVisibility(View.INVISIBLE);
            // The status check, setPager and the whole of setData run inside this try. An
            // exception anywhere in them, such as a null field, an empty info list or an
            // unparsable color, is only printed. The screen stays as far as it got, and no error
            // dialog is shown.
            try{


                CarDetailModel carDetailModel=(CarDetailModel)data;
                // The status is compared as text, ignoring case, and only "1" counts as success. A
                // null status throws NullPointerException here, which the catch below absorbs.
                if(carDetailModel.getStatus().equalsIgnoreCase("1")){
                    // Only the first element of the info list is used. An empty list throws
                    // IndexOutOfBoundsException before setPager is reached.
                    carCompleteDetail= carDetailModel.getInfo().get(0);
                    // Must run after the record is stored, because setPager reads its image list
                    // and then calls setData to fill the text.
                    setPager();
                }else{
                    ApiClient.showErrorDialog(getActivity());
                }


            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }else{
            // Reached for a null or unexpected payload. The spinner is hidden and the shared error
            // dialog is shown, the same as in onError.
            progressBar1.setProgressVisibility(View.INVISIBLE);
            ApiClient.showErrorDialog(getActivity());
        }
    }

    @Override
    public void onError(RestError restError) {
        // Called on network or server failure. The spinner is hidden and the shared error dialog
        // appears. carCompleteDetail keeps its previous value, and the detail sections stay
        // unfilled.
        progressBar1.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(getActivity());
    }

    private void setPager() {
        FrameLayout.LayoutParams params;
        // The cast requires the pager's parent to be a FrameLayout. Moving the pager into another
        // container type makes this line throw ClassCastException.
        params = (FrameLayout.LayoutParams) mPager.getLayoutParams();
        // The height is 65% of device width, which fixes the photo area's aspect. For example,
        // 1080 px wide gives (int)(0.65f * 1080) = 702 px.
        params.height = (int) (0.65f * deviceWidth);
        mPager.setLayoutParams(params);
        // The cast requires the frame's parent to be a LinearLayout. The frame gets the same 702
        // px height in the example above.
        LinearLayout.LayoutParams pagerParams = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
        pagerParams.height = (int) (0.65f * deviceWidth);
        frameLayout.setLayoutParams(pagerParams);

        // getCarImages must return a non-null list. An empty one takes the placeholder branch, so
        // the pager always has at least one page.
        if (carCompleteDetail.getCarImages().isEmpty()) {
            // Show a single empty placeholder page when the car has no images
            ArrayList<ZoomImageModel> zoomImageModels = new ArrayList<ZoomImageModel>();
            // The placeholder page has an empty caption and an empty image path.
            ZoomImageModel zoomImageModel = new ZoomImageModel();
            zoomImageModel.setCaption("");
            zoomImageModel.setImage("");
            zoomImageModels.add(zoomImageModel);
            // CONTENT is a static array on the adapter class, so every CarFragmentAdapter instance
            // shares it. Here it gets exactly one empty entry, matching the single placeholder
            // page.
            CarFragmentAdapter.CONTENT = new String[1];
            CarFragmentAdapter.CONTENT[0] = "";
            CarFragmentAdapter adapter = new CarFragmentAdapter(getChildFragmentManager(), zoomImageModels);
            mPager.setAdapter(adapter);
        } else {
            // Sized to one empty-string entry per image before any adapter is built from the image
            // list.
            CarFragmentAdapter.CONTENT = new String[carCompleteDetail.getCarImages().size()];
            // Each pass fills one CONTENT slot and installs a new adapter over the whole image
            // list. After the last pass, the pager holds the adapter created once every slot was
            // filled. With 3 images, three adapters are created and the third one remains.
            for (int i =0;i<carCompleteDetail.getCarImages().size();i++) {
                CarFragmentAdapter.CONTENT[i] = "";
                CarFragmentAdapter adapter = new CarFragmentAdapter(getChildFragmentManager(), carCompleteDetail.getCarImages());
                mPager.setAdapter(adapter);
            }

        }
        // Bound only after an adapter has been set on the pager in both branches above.
        indicator.setViewPager(mPager);
        indicator.setFillColor(0x90006699);
        indicator.setStrokeColor(0x88000000);
        indicator.setUnselectedColor(Color.WHITE);

        // Writes the same 65%-of-width height computed at the top again, after the adapter and
        // indicator are attached.
        params.height = (int) (0.65f * deviceWidth);
        mPager.setLayoutParams(params);
        pagerParams.height = (int) (0.65f * deviceWidth);
        frameLayout.setLayoutParams(pagerParams);
        // The indicator is bound and colored but then set to GONE, so no page dots appear on
        // screen.
        indicator.setVisibility(View.GONE);

        // The text fields are filled only after the pager. An exception in setPager therefore
        // leaves all of them untouched and no click listeners attached.
        setData();
    }

    @Override
    public String getTitle() {
        return null;
    }


    /**
     * Runs once per successful load and does all view work here rather than in onCreateView,
     * because every value depends on carCompleteDetail.
     */
    private void setData() {

        ((ScrollView) containerView.findViewById(R.id.scroll_car_detail)).setVisibility(View.VISIBLE);

        ((LinearLayout) containerView.findViewById(R.id.bottom_buttons)).setVisibility(View.VISIBLE);

        // Six section headings share one style: the app typeface and a pixel size from
        // ViewUtility.determineTextSize, aimed at 2.5% of the device height. For example, 1920 px
        // tall gives a target of (int)(0.025f * 1920) = 48.
        TextView carDetailHeadingLabelTextView=(TextView)containerView.findViewById(R.id.car_detail_heading_label_text_view);
        TextView carFeatureHeadingLabelTextView=(TextView)containerView.findViewById(R.id.car_feature_heading_label_text_view);
        TextView carAccessoriesHeadingLabelTextView=(TextView)containerView.findViewById(R.id.car_accessories_heading_label_text_view);
        TextView carDescriptionHeadingLabelTextView=(TextView)containerView.findViewById(R.id.car_description_heading_label_text_view);
        TextView carOthersDetailHeadingLabelTextView=(TextView)containerView.findViewById(R.id.car_other_detail_heading_label_text_view);
        TextView agentDetailHeadingLabelTextView=(TextView)containerView.findViewById(R.id.agent_detail_heading_label_text_view);


        // The typeface is set before the size on each view because determineTextSize receives the
        // view's current typeface. Reversing the two lines would measure with the previous face.
        carDetailHeadingLabelTextView.setTypeface(TypefaceUtil.getTypeFace());
        carDetailHeadingLabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carDetailHeadingLabelTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        carFeatureHeadingLabelTextView.setTypeface(TypefaceUtil.getTypeFace());
        carFeatureHeadingLabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carFeatureHeadingLabelTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        carAccessoriesHeadingLabelTextView.setTypeface(TypefaceUtil.getTypeFace());
        carAccessoriesHeadingLabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carAccessoriesHeadingLabelTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        carDescriptionHeadingLabelTextView.setTypeface(TypefaceUtil.getTypeFace());
        carDescriptionHeadingLabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carDescriptionHeadingLabelTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        carOthersDetailHeadingLabelTextView.setTypeface(TypefaceUtil.getTypeFace());
        carOthersDetailHeadingLabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carOthersDetailHeadingLabelTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        agentDetailHeadingLabelTextView.setTypeface(TypefaceUtil.getTypeFace());
        agentDetailHeadingLabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(agentDetailHeadingLabelTextView.getTypeface(), (int) (0.025f * deviceHeight)));

        // Declared final because the anonymous click listeners below capture these section
        // layouts.
        final LinearLayout car_detail_section_layout = (LinearLayout)containerView.findViewById(R.id.car_detail_section_layout);
        final LinearLayout car_other_detail_section_layout = (LinearLayout)containerView.findViewById(R.id.car_other_detail_section_layout);
        final RelativeLayout agent_detail_section_layout = (RelativeLayout)containerView.findViewById(R.id.agent_detail_section_layout);

        // Every heading starts with the down arrow, which the toggle handlers below use to mean
        // the section is open.
        carDetailHeadingLabelTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,android.R.drawable.arrow_down_float,0);
        carFeatureHeadingLabelTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,android.R.drawable.arrow_down_float,0);
        carAccessoriesHeadingLabelTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,android.R.drawable.arrow_down_float,0);
        carDescriptionHeadingLabelTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,android.R.drawable.arrow_down_float,0);
        carOthersDetailHeadingLabelTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,android.R.drawable.arrow_down_float,0);
        agentDetailHeadingLabelTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);


        // Header colors come from the app config and are trimmed before Color.parseColor. A blank
        // or unrecognised color string throws IllegalArgumentException, which ends setData here
        // and is caught in onSuccess.
        carDetailHeadingLabelTextView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarBackgroundColor().trim()));
        carDetailHeadingLabelTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarTextColor().trim()));
        carFeatureHeadingLabelTextView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarBackgroundColor().trim()));
        carFeatureHeadingLabelTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarTextColor().trim()));
        carAccessoriesHeadingLabelTextView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarBackgroundColor().trim()));
        carAccessoriesHeadingLabelTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarTextColor().trim()));
        carDescriptionHeadingLabelTextView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarBackgroundColor().trim()));
        carDescriptionHeadingLabelTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarTextColor().trim()));
        carOthersDetailHeadingLabelTextView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarBackgroundColor().trim()));
        carOthersDetailHeadingLabelTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarTextColor().trim()));
        agentDetailHeadingLabelTextView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarBackgroundColor().trim()));
        agentDetailHeadingLabelTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalSectionBarTextColor().trim()));


        // Name labels for the specification rows. They are looked up here because only setData
        // uses them.
        TextView carBrandLabelTextView=(TextView)containerView.findViewById(R.id.car_brand_label);
        TextView carModelLabelTextView=(TextView)containerView.findViewById(R.id.car_model_label);
        TextView carAgeLabelTextView=(TextView)containerView.findViewById(R.id.car_age_label);
        TextView carYearLabelTextView=(TextView)containerView.findViewById(R.id.car_year_label);
        TextView carTransmissionLabelTextView=(TextView)containerView.findViewById(R.id.car_transmission_type_label);
        TextView engineCapacityLabelTextView=(TextView)containerView.findViewById(R.id.engine_capacity_label);
        TextView powerTypeLabelTextView=(TextView)containerView.findViewById(R.id.power_type_label);
        TextView registrationDateLabelTextView=(TextView)containerView.findViewById(R.id.registration_date_label);
        TextView taxLabelTextView=(TextView)containerView.findViewById(R.id.tax_label);
        TextView roadTaxLabelTextView=(TextView)containerView.findViewById(R.id.road_tax_label);
        TextView otherTaxLabelTextView=(TextView)containerView.findViewById(R.id.other_tax_label);
        TextView askingPriceLabelTextView=(TextView)containerView.findViewById(R.id.asking_price_label);
        TextView mileageLabelTextView=(TextView)containerView.findViewById(R.id.milege_label);


        // Labels use the bold style of the shared typeface, while the matching value views below
        // use the plain style, so each row reads as a bold name beside a plain value.
        carBrandLabelTextView.setTypeface(TypefaceUtil.getTypeFace(),Typeface.BOLD);
        carBrandLabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carBrandLabelTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        carModelLabelTextView.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        carModelLabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carModelLabelTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        carAgeLabelTextView.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        carAgeLabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carAgeLabelTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        carYearLabelTextView.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        carYearLabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carYearLabelTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        carTransmissionLabelTextView.setTypeface(TypefaceUtil.getTypeFace(),Typeface.BOLD);
        carTransmissionLabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carTransmissionLabelTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        engineCapacityLabelTextView.setTypeface(TypefaceUtil.getTypeFace(),Typeface.BOLD);
        engineCapacityLabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(engineCapacityLabelTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        powerTypeLabelTextView.setTypeface(TypefaceUtil.getTypeFace(),Typeface.BOLD);
        powerTypeLabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(powerTypeLabelTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        registrationDateLabelTextView.setTypeface(TypefaceUtil.getTypeFace(),Typeface.BOLD);
        registrationDateLabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(registrationDateLabelTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        taxLabelTextView.setTypeface(TypefaceUtil.getTypeFace(),Typeface.BOLD);
        taxLabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(taxLabelTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        roadTaxLabelTextView.setTypeface(TypefaceUtil.getTypeFace(),Typeface.BOLD);
        roadTaxLabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(roadTaxLabelTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        otherTaxLabelTextView.setTypeface(TypefaceUtil.getTypeFace(),Typeface.BOLD);
        otherTaxLabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(otherTaxLabelTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        askingPriceLabelTextView.setTypeface(TypefaceUtil.getTypeFace(),Typeface.BOLD);
        askingPriceLabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(askingPriceLabelTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        mileageLabelTextView.setTypeface(TypefaceUtil.getTypeFace(),Typeface.BOLD);
        mileageLabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(mileageLabelTextView.getTypeface(), (int)(0.025f*deviceHeight)));


        // Value views for the specification rows. The last three are final because the section
        // toggles capture them.
        TextView carBrandTextView=(TextView)containerView.findViewById(R.id.car_brand_value_text_view);
        TextView carModelTextView=(TextView)containerView.findViewById(R.id.car_model_text_view);
        TextView carAgeTextView=(TextView)containerView.findViewById(R.id.car_age_text_view);
        TextView carYearTextView=(TextView)containerView.findViewById(R.id.car_year_text_view);
        TextView carTransmissionTextView=(TextView)containerView.findViewById(R.id.car_transmission_text_view);
        TextView engineTypeTextView=(TextView)containerView.findViewById(R.id.engine_capacity_text_view);
        TextView powerTextView=(TextView)containerView.findViewById(R.id.power_text_view);
        TextView registrationDateTextView=(TextView)containerView.findViewById(R.id.registration_date_text_view);
        TextView taxTextView=(TextView)containerView.findViewById(R.id.tax_text_view);
        TextView roadTaxTextView=(TextView)containerView.findViewById(R.id.road_tax_text_view);
        TextView otherTaxTextView=(TextView)containerView.findViewById(R.id.other_tax_text_view);
        TextView askingPriceTextView=(TextView)containerView.findViewById(R.id.asking_price_text_view);
        TextView mileageTextView=(TextView)containerView.findViewById(R.id.milege_text_view);
        final TextView carFeatureTextView=(TextView)containerView.findViewById(R.id.car_feature__text_view);
        final TextView carAccessoriesTextView=(TextView)containerView.findViewById(R.id.car_accessories_text_view);
        final TextView carDescriptionTextView=(TextView)containerView.findViewById(R.id.car_description_text_view);


        carBrandTextView.setTypeface(TypefaceUtil.getTypeFace());
        carBrandTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carBrandTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        carModelTextView.setTypeface(TypefaceUtil.getTypeFace());
        carModelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carModelTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        carAgeTextView.setTypeface(TypefaceUtil.getTypeFace());
        carAgeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carAgeTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        carYearTextView.setTypeface(TypefaceUtil.getTypeFace());
        carYearTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carYearTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        carTransmissionTextView.setTypeface(TypefaceUtil.getTypeFace());
        carTransmissionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carTransmissionTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        engineTypeTextView.setTypeface(TypefaceUtil.getTypeFace());
        engineTypeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(engineTypeTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        powerTextView.setTypeface(TypefaceUtil.getTypeFace());
        powerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(powerTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        registrationDateTextView.setTypeface(TypefaceUtil.getTypeFace());
        registrationDateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(registrationDateTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        taxTextView.setTypeface(TypefaceUtil.getTypeFace());
        taxTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(taxTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        roadTaxTextView.setTypeface(TypefaceUtil.getTypeFace());
        roadTaxTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(roadTaxTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        otherTaxTextView.setTypeface(TypefaceUtil.getTypeFace());
        otherTaxTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(otherTaxTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        askingPriceTextView.setTypeface(TypefaceUtil.getTypeFace());
        askingPriceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(askingPriceTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        mileageTextView.setTypeface(TypefaceUtil.getTypeFace());
        mileageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(mileageTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        carFeatureTextView.setTypeface(TypefaceUtil.getTypeFace());
        carFeatureTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carFeatureTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        carAccessoriesTextView.setTypeface(TypefaceUtil.getTypeFace());
        carAccessoriesTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carAccessoriesTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        carDescriptionTextView.setTypeface(TypefaceUtil.getTypeFace());
        carDescriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carDescriptionTextView.getTypeface(), (int)(0.025f*deviceHeight)));


        // Name labels for the price breakdown rows, styled bold like the specification labels.
        TextView carCoeLabelTextView=(TextView)containerView.findViewById(R.id.car_coe_label);
        TextView carOmvLabelTextView=(TextView)containerView.findViewById(R.id.car_omv_label);
        TextView carYearlyDepreciationLabelTextView=(TextView)containerView.findViewById(R.id.car_yearly_deprecation_label);
        TextView carDownPaymentLabelTextView=(TextView)containerView.findViewById(R.id.car_down_payment_label);
        TextView carMonthlyInstallmentLabelTextView=(TextView)containerView.findViewById(R.id.car_monthly_installment_type_label);
        TextView transferFeeLabelTextView=(TextView)containerView.findViewById(R.id.transfer_fee_label);
        TextView otherMiscellaneousLabelTextView=(TextView)containerView.findViewById(R.id.other_miscellaneous_label);
        TextView totalLabelTextView=(TextView)containerView.findViewById(R.id.total_label);


        carCoeLabelTextView.setTypeface(TypefaceUtil.getTypeFace(),Typeface.BOLD);
        carCoeLabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carCoeLabelTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        carOmvLabelTextView.setTypeface(TypefaceUtil.getTypeFace(),Typeface.BOLD);
        carOmvLabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carOmvLabelTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        carYearlyDepreciationLabelTextView.setTypeface(TypefaceUtil.getTypeFace(),Typeface.BOLD);
        carYearlyDepreciationLabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carYearlyDepreciationLabelTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        carDownPaymentLabelTextView.setTypeface(TypefaceUtil.getTypeFace(),Typeface.BOLD);
        carDownPaymentLabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carDownPaymentLabelTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        carMonthlyInstallmentLabelTextView.setTypeface(TypefaceUtil.getTypeFace(),Typeface.BOLD);
        carMonthlyInstallmentLabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carMonthlyInstallmentLabelTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        transferFeeLabelTextView.setTypeface(TypefaceUtil.getTypeFace(),Typeface.BOLD);
        transferFeeLabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(transferFeeLabelTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        otherMiscellaneousLabelTextView.setTypeface(TypefaceUtil.getTypeFace(),Typeface.BOLD);
        otherMiscellaneousLabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(otherMiscellaneousLabelTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        totalLabelTextView.setTypeface(TypefaceUtil.getTypeFace(),Typeface.BOLD);
        totalLabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(totalLabelTextView.getTypeface(), (int)(0.025f*deviceHeight)));


        // Value views for the price breakdown, styled in the plain face.
        TextView carCoeTextView=(TextView)containerView.findViewById(R.id.car_coe_value_text_view);
        TextView carOmvTextView=(TextView)containerView.findViewById(R.id.car_omv_text_view);
        TextView carYearlyDepreciationTextView=(TextView)containerView.findViewById(R.id.car_yearly_deprecation_text_view);
        TextView carDownPaymentTextView=(TextView)containerView.findViewById(R.id.car_down_payment_text_view);
        TextView carMonthlyInstallmentTextView=(TextView)containerView.findViewById(R.id.car_monthly_installment_text_view);
        TextView transferFeeTextView=(TextView)containerView.findViewById(R.id.transfer_fee_text_view);
        TextView otherMiscellaneousTextView=(TextView)containerView.findViewById(R.id.other_miscellaneous_text_view);
        TextView totalTextView=(TextView)containerView.findViewById(R.id.total_text_view);

        carCoeTextView.setTypeface(TypefaceUtil.getTypeFace());
        carCoeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carCoeTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        carOmvTextView.setTypeface(TypefaceUtil.getTypeFace());
        carOmvTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carOmvTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        carYearlyDepreciationTextView.setTypeface(TypefaceUtil.getTypeFace());
        carYearlyDepreciationTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carYearlyDepreciationTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        carDownPaymentTextView.setTypeface(TypefaceUtil.getTypeFace());
        carDownPaymentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carDownPaymentTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        carMonthlyInstallmentTextView.setTypeface(TypefaceUtil.getTypeFace());
        carMonthlyInstallmentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(carMonthlyInstallmentTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        transferFeeTextView.setTypeface(TypefaceUtil.getTypeFace());
        transferFeeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(transferFeeTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        otherMiscellaneousTextView.setTypeface(TypefaceUtil.getTypeFace());
        otherMiscellaneousTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(otherMiscellaneousTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        totalTextView.setTypeface(TypefaceUtil.getTypeFace());
        totalTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(totalTextView.getTypeface(), (int)(0.025f*deviceHeight)));

        // Agent card views. The photo is sized and loaded further down once the text fields are
        // set.
        TextView agentNameTextView=(TextView)containerView.findViewById(R.id.agent_name_text_view);
        TextView agentContactNoTextView=(TextView)containerView.findViewById(R.id.agent_contact_number_text_view);
        TextView agentEmailTextView=(TextView)containerView.findViewById(R.id.agent_email_text_view);
        ImageView agentPhotoImageView=(ImageView)containerView.findViewById(R.id.agent_photo_image_view);

        Button callNowButton=(Button)containerView.findViewById(R.id.agent_call_now_button);
        // Both buttons get a normal and a pressed background drawable through
        // ViewUtility.setButton.
        ViewUtility.setButton(callNowButton, R.drawable.sumbit_button_simple, R.drawable.submit_button_hover, 0);
        Button contactMeLaterButton=(Button)containerView.findViewById(R.id.agent_contact_me_button);
        ViewUtility.setButton(contactMeLaterButton, R.drawable.sumbit_button_simple, R.drawable.submit_button_hover, 0);


        agentNameTextView.setTypeface(TypefaceUtil.getTypeFace());
        agentNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(agentNameTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        agentContactNoTextView.setTypeface(TypefaceUtil.getTypeFace());
        agentContactNoTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(agentContactNoTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        agentEmailTextView.setTypeface(TypefaceUtil.getTypeFace());
        agentEmailTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(agentEmailTextView.getTypeface(), (int)(0.025f*deviceHeight)));
        callNowButton.setTypeface(TypefaceUtil.getTypeFace());
        callNowButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(callNowButton.getTypeface(), (int)(0.025f*deviceHeight)));
        contactMeLaterButton.setTypeface(TypefaceUtil.getTypeFace());
        contactMeLaterButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(contactMeLaterButton.getTypeface(), (int)(0.025f*deviceHeight)));

        // Each value is trimmed before display. A null getter result throws NullPointerException
        // and stops setData, so the later fields, the photo and all click listeners are never set.
        carBrandTextView.setText(carCompleteDetail.getCarBrand().toString().trim());
        carModelTextView.setText(carCompleteDetail.getModel().toString().trim());
        carAgeTextView.setText(carCompleteDetail.getAge().toString().trim());
        carYearTextView.setText(carCompleteDetail.getYear().toString().trim());
        carTransmissionTextView.setText(carCompleteDetail.getTransmissionType().toString().trim());
        // Engine capacity, power and mileage append their unit after one space, and only the
        // number part is trimmed. For example, "1598 " with "cc" shows "1598 cc".
        engineTypeTextView.setText(carCompleteDetail.getEngineCapacity().toString().trim()+" "+carCompleteDetail.getEngineCapacityUnit().toString());
        powerTextView.setText(carCompleteDetail.getPower().toString().trim()+" "+carCompleteDetail.getPowerUnit().toString());
        registrationDateTextView.setText(carCompleteDetail.getRegistrationDate().toString().trim());
        taxTextView.setText(carCompleteDetail.getTax().toString().trim());
        roadTaxTextView.setText(carCompleteDetail.getRoadTax().toString().trim());
        otherTaxTextView.setText(carCompleteDetail.getOtherTax().toString().trim());
        askingPriceTextView.setText(carCompleteDetail.getAskingPrice().toString().trim());
        mileageTextView.setText(carCompleteDetail.getMileage().toString().trim()+" "+carCompleteDetail.getMileageUnit().toString());

        // Optional sections show their heading and body together only when the text is non-empty.
        // Otherwise both are GONE, so an empty section never shows a bare header.
        if(carCompleteDetail.getFeatures()!=null &&  !TextUtils.isEmpty(carCompleteDetail.getFeatures())){
            carFeatureHeadingLabelTextView.setVisibility(View.VISIBLE);
            carFeatureTextView.setVisibility(View.VISIBLE);
            // Html.fromHtml interprets tags in the server text, so markup such as line breaks
            // renders as formatting instead of raw tags.
            carFeatureTextView.setText(Html.fromHtml(carCompleteDetail.getFeatures().toString().trim()));
        }else{
            carFeatureTextView.setVisibility(View.GONE);
            carFeatureHeadingLabelTextView.setVisibility(View.GONE);
        }
        if(carCompleteDetail.getAccessories()!=null &&  !TextUtils.isEmpty(carCompleteDetail.getAccessories())){
            carAccessoriesHeadingLabelTextView.setVisibility(View.VISIBLE);
            carAccessoriesTextView.setVisibility(View.VISIBLE);
            carAccessoriesTextView.setText(Html.fromHtml(carCompleteDetail.getAccessories().toString().trim()));
        }else{
            carAccessoriesTextView.setVisibility(View.GONE);
            carAccessoriesHeadingLabelTextView.setVisibility(View.GONE);
        }
        if(carCompleteDetail.getDescription()!=null &&  !TextUtils.isEmpty(carCompleteDetail.getDescription())){
            carDescriptionHeadingLabelTextView.setVisibility(View.VISIBLE);
            carDescriptionTextView.setVisibility(View.VISIBLE);
            carDescriptionTextView.setText(Html.fromHtml(carCompleteDetail.getDescription().toString().trim()));
        }else{
            carDescriptionTextView.setVisibility(View.GONE);
            carDescriptionHeadingLabelTextView.setVisibility(View.GONE);
        }


        // Price values are shown exactly as the server sends them, trimmed but with no number or
        // currency formatting applied here.
        carCoeTextView.setText(carCompleteDetail.getCoe().toString().trim());
        carOmvTextView.setText(carCompleteDetail.getOmv().toString().trim());
        carYearlyDepreciationTextView.setText(carCompleteDetail.getYearlyDepreciation().toString().trim());
        carDownPaymentTextView.setText(carCompleteDetail.getDownPayment().toString().trim());
        carMonthlyInstallmentTextView.setText(carCompleteDetail.getMonthlyInstallment().toString().trim());
        transferFeeTextView.setText(carCompleteDetail.getTransferFee().toString().trim());
        otherMiscellaneousTextView.setText(carCompleteDetail.getOtherFee().toString().trim());
        totalTextView.setText(carCompleteDetail.getTotal().toString().trim());

        // Agent name, number and email are trimmed like the other fields. The same number is read
        // again by the call button and the confirm dialog.
        agentNameTextView.setText(carCompleteDetail.getAgentName().toString().trim());
        agentContactNoTextView.setText(carCompleteDetail.getAgentContactNumber().toString().trim());
        agentEmailTextView.setText(carCompleteDetail.getAgentEmail().toString().trim());


        // The photo is a square whose side is 12% of the device height. For example, 1920 px tall
        // gives (int)(0.12f * 1920) = 230 px each way. The cast requires the photo's parent to be
        // a RelativeLayout.
        RelativeLayout.LayoutParams agentPhotoParams= (RelativeLayout.LayoutParams)agentPhotoImageView.getLayoutParams();
        agentPhotoParams.height = (int) (0.12f*deviceHeight);
        agentPhotoParams.width = (int) (0.12f*deviceHeight);
        agentPhotoImageView.setLayoutParams(agentPhotoParams);

        // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk, so
        // reopening the same agent photo can be served from disk.
        RequestOptions requestOption = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);
        // Glide.with(this) ties the request to this fragment's lifecycle. The placeholder drawable
        // is shown until the load completes.
        Glide.with(this).load(carCompleteDetail.getAgentPhoto().toString().trim()).apply(requestOption).
                placeholder(R.drawable.default_image).into(agentPhotoImageView);


        // Each heading click flips its section between VISIBLE and GONE. The down arrow marks open
        // and the up arrow marks closed, matching the down arrows set on every heading earlier.
        carDetailHeadingLabelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (car_detail_section_layout.getVisibility() == View.GONE) {
                    carDetailHeadingLabelTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
                    car_detail_section_layout.setVisibility(View.VISIBLE);
                } else {
                    carDetailHeadingLabelTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_up_float, 0);
                    car_detail_section_layout.setVisibility(View.GONE);
                }
            }
        });
        // The feature, accessory and description toggles hide only the body text, so the heading
        // stays and can be tapped again. Because an empty section hides its heading too, this
        // toggle can be reached only when there is text.
        carFeatureHeadingLabelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carFeatureTextView.getVisibility() == View.GONE) {
                    carFeatureHeadingLabelTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
                    carFeatureTextView.setVisibility(View.VISIBLE);
                } else {
                    carFeatureTextView.setVisibility(View.GONE);
                    carFeatureHeadingLabelTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_up_float, 0);
                }
            }
        });
        carAccessoriesHeadingLabelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carAccessoriesTextView.getVisibility() == View.GONE) {
                    carAccessoriesHeadingLabelTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
                    carAccessoriesTextView.setVisibility(View.VISIBLE);
                } else {
                    carAccessoriesTextView.setVisibility(View.GONE);
                    carAccessoriesHeadingLabelTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_up_float, 0);
                }
            }
        });
        carDescriptionHeadingLabelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carDescriptionTextView.getVisibility() == View.GONE) {
                    carDescriptionHeadingLabelTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
                    carDescriptionTextView.setVisibility(View.VISIBLE);
                } else {
                    carDescriptionTextView.setVisibility(View.GONE);
                    carDescriptionHeadingLabelTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_up_float, 0);
                }
            }
        });
        // Collapses or expands the price breakdown layout, swapping the arrow the same way as the
        // other headings.
        carOthersDetailHeadingLabelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (car_other_detail_section_layout.getVisibility() == View.GONE) {
                    carOthersDetailHeadingLabelTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
                    car_other_detail_section_layout.setVisibility(View.VISIBLE);
                } else {
                    car_other_detail_section_layout.setVisibility(View.GONE);
                    carOthersDetailHeadingLabelTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_up_float, 0);
                }

            }
        });
        // Collapses or expands the agent card layout, with the same arrow convention.
        agentDetailHeadingLabelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agent_detail_section_layout.getVisibility() == View.GONE) {
                    agentDetailHeadingLabelTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
                    agent_detail_section_layout.setVisibility(View.VISIBLE);
                } else {
                    agent_detail_section_layout.setVisibility(View.GONE);
                    agentDetailHeadingLabelTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_up_float, 0);
                }

            }
        });

        // The call flow has three outcomes: a device without telephony gets the not-supported
        // dialog, a missing number gets a toast, and otherwise a confirm dialog offers to dial.
        callNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PHONE_TYPE_NONE means the device reports no voice radio, so dialing is not
                // offered at all.
                TelephonyManager telephonyManager = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                if(telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE){
                    showDialog(not_available_dialog);
                }else{
                    // TextUtils.isEmpty treats both null and "" as empty, so either one leads to
                    // the toast instead of the dialog.
                    if(!TextUtils.isEmpty(carCompleteDetail.getAgentContactNumber())){
                        showDialog(call_confirm_dialog);
                    }else{
                        Toast.makeText(getActivity(),getString(R.string.contactNumNotAvail),Toast.LENGTH_LONG).show();
                    }
                }


            }
        });
        contactMeLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the appointment screen with no extras, so nothing about this car or its
                // agent is passed along.
                Intent intent = new Intent(getActivity(),AppointmentActivity.class);
                startActivity(intent);
                // Called straight after startActivity so the transition uses the slide animation.
                // The same animation is given for both the entering and the exiting screen.
                getActivity().overridePendingTransition(R.anim.slide_left,R.anim.slide_left);
            }
        });

    }

    /**
     * Builds the dialog on the host activity. A value matching neither constant falls through the
     * switch, so nothing is shown.
     */
    private void showDialog(int dialog_type) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        switch (dialog_type) {
            case call_confirm_dialog:
                // The title is the raw agent number, so the user sees exactly what will be dialed
                // before confirming.
                builder.setTitle(carCompleteDetail.getAgentContactNumber());
                builder.setPositiveButton(getString(R.string.callText),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // ACTION_DIAL opens the dialer with the number filled in but does
                                // not place the call, so no call permission is needed.
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                // The number is prefixed with the tel: scheme as stored, with no
                                // cleanup. For example, "91234567" becomes "tel:91234567".
                                String contactNo = "tel:" +carCompleteDetail.getAgentContactNumber();
                                intent.setData(Uri.parse(contactNo));
                                startActivity(intent);
                            }
                        });
                builder.setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.show();
                break;
            case not_available_dialog:
                builder
                        .setTitle(getString(R.string.callingNotSupported));
                // The only action is a dismiss button. Its label is a literal string rather than a
                // string resource like the other button labels.
                builder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.show();
                break;
        }
    }

}
