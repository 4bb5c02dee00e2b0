/*
 * Collects the customer's shipping and billing details at checkout and passes them, with a
 * weight-based shipping price, to CheckoutActivityPayment. onCreate wires the form, asks the
 * server for the store's weight-shipping table, and prefills the fields from a saved address
 * (fetched from the server for a known user, or kept in globalSingleton from an earlier pass). The
 * weight-shipping reply in onSuccess decides whether country is picked from spinners or typed into
 * text fields. Choosing a shipping country may start CalculateWeight, which writes the activity's
 * shippingcountryCode and weightPrice fields. The next button then runs valid_data and, if every
 * check passes, setDataGlobally saves the address and starts the payment screen.
 */
package com.seltetix.create.app.v2.estore;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.gc.materialdesign.views.MaterialSpinner;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.estore.adapter.EstoreCountryAdapter;
import com.seltetix.create.app.v2.estore.model.PaymentDeliveryInformationModel;
import com.seltetix.create.app.v2.estore.model.WeightShippingModel;
import com.seltetix.create.app.v2.restaurant.model.EstoreAutoFillAddModel;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.PermissionChecker;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.startapp.android.publish.ads.banner.Banner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * This class is responsible for payment & delivery information of customer.
 */

@SuppressLint("NewApi")
public class CheckoutActivity1 extends ModuleBaseActivity implements ApiInterface.OnComplete{

    MaterialSpinner s_country_spinner, b_country_spinner;
    CheckBox ship_bill_chk_box;
    EditText s_edt_name, s_edt_email, s_edt_phone, s_edt_address, s_edt_city, s_edt_zip, s_edt_country, b_edt_country,
            b_edt_name, b_edt_email, b_edt_phone, b_edt_address, b_edt_city, b_edt_zip, edt_remark;
    String Isdelivery;
    String address;
    String deliveryType = "";
    private boolean isExpress = false;
    /**
     * Filled by the shipping spinner listener or by CalculateWeight; it stays empty until a
     * country is chosen, and valid_data rejects an empty value while the spinner is visible.
     */
    private String shippingcountryCode = "";
    private String billingCountryCode = "";
    /**
     * Null until the weight-shipping reply arrives; a non-empty list switches both country inputs
     * from text fields to spinners.
     */
    ArrayList<WeightShippingModel.SelectedCountry> selectedCountryList;
    PaymentDeliveryInformationModel shippingInformation = new PaymentDeliveryInformationModel();
    PaymentDeliveryInformationModel billingInformation = new PaymentDeliveryInformationModel();
    /**
     * Shipping charge found by CalculateWeight; it stays 0.0 when no price is worked out, and is
     * sent to the payment screen as the weightPrice extra.
     */
    private double weightPrice = 0.0;
    private String appUserId;

    /**
     * Reads the intent extras, builds the form, checks the phone-state permission (denial closes
     * the screen), then loads shipping data and the saved address.
     */
    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        // set Action Bar
        setActionBar(false, R.layout.activity_checkout2, getString(R.string.check_out));

        Intent intent = getIntent();
        address = intent.getStringExtra("address");
        isExpress = intent.getBooleanExtra("isExpress", false);
        Isdelivery = "yes";

        deliveryType = intent.getStringExtra("deliveryType");
        // initialize views
        initView();
        clickListners();

        // Check for run time permission
        checkPhoneStatePermissions(new PermissionChecker() {
            @Override
            public void accept() {
                doFunctioningWhenPermissionGranted();
            }

            @Override
            public void deny() {
                finish();
            }
        });

        // Sent after clickListners has run, so the first visibility pass there sees a null
        // selectedCountryList and shows the billing country text field; onSuccess changes this
        // when the reply comes back.
        getWeightShipping();
        appUserId = sp.getStringValue("app_user_id");
        // A known user's address comes from the server; otherwise the form is filled from the
        // model that setDataGlobally stored on a previous pass.
        if (!TextUtils.isEmpty(appUserId)) {
            getEstoreAutoFillAddressData();
        } else {
            setDataOnViews(globalSingleton.getEstoreAutoFillAddModel());
        }
    }

    /**
     * Must run before clickListners, whose checkbox listener and validation use the country
     * spinners and the checkbox found here.
     */
    private void initView() {

        s_country_spinner = (MaterialSpinner) findViewById(R.id.s_country_spinner);
        b_country_spinner = (MaterialSpinner) findViewById(R.id.b_country_spinner);

        ship_bill_chk_box = (CheckBox) findViewById(R.id.ship_bill_chk_box);

        // setting label font
        ((TextView) findViewById(R.id.txt_shipping_information)).setTypeface(TypefaceUtil.getTypeFace());
        ((TextView) findViewById(R.id.txt_billing_information)).setTypeface(TypefaceUtil.getTypeFace());
        ((TextView) findViewById(R.id.txt_remark)).setTypeface(TypefaceUtil.getTypeFace());
        ((TextView) findViewById(R.id.txt_information)).setTypeface(TypefaceUtil.getTypeFace());
        ((TextView) findViewById(R.id.txt_payment)).setTypeface(TypefaceUtil.getTypeFace());
        ((TextView) findViewById(R.id.txt_confirmation)).setTypeface(TypefaceUtil.getTypeFace());
        ((TextView) findViewById(R.id.txt_message)).setTypeface(TypefaceUtil.getTypeFace());
        ((TextView) findViewById(R.id.chk_textView)).setTypeface(TypefaceUtil.getTypeFace());
    }

    /**
     * Styles the next button from the app config colours, finds every form field and sets its
     * font, links the same-as-shipping checkbox to the billing section, and attaches the submit
     * handler.
     */
    private void clickListners() {
        Button bt_next = (Button) findViewById(R.id.bt_next);
        // Color.parseColor throws IllegalArgumentException if the configured colour string cannot
        // be parsed.
        bt_next.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabTextColorCode()));
        bt_next.setTypeface(TypefaceUtil.getTypeFace(),Typeface.BOLD);
        // Button text is sized to 3% of the device height in pixels; for example, a 2000 px tall
        // screen gives 60 px, which determineTextSize turns into a text size for the button's
        // typeface.
        float height = deviceHeight * .03f;
        bt_next.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(bt_next.getTypeface(), (int) height));
        GradientDrawable appointmentDrawable = new GradientDrawable();
        appointmentDrawable.setColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));
        appointmentDrawable.setCornerRadius(3);
        appointmentDrawable.setStroke(1, Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));
        bt_next.setBackground(appointmentDrawable);
        // Customer Shipping Information View
        s_edt_name = (EditText) findViewById(R.id.s_edt_name);
        s_edt_name.setTypeface(TypefaceUtil.getTypeFace());

        s_edt_email = (EditText) findViewById(R.id.s_edt_email);
        s_edt_email.setTypeface(TypefaceUtil.getTypeFace());
        s_edt_phone = (EditText) findViewById(R.id.s_edt_phone);
        s_edt_phone.setTypeface(TypefaceUtil.getTypeFace());
        s_edt_address = (EditText) findViewById(R.id.s_edt_address);
        s_edt_address.setTypeface(TypefaceUtil.getTypeFace());
        s_edt_city = (EditText) findViewById(R.id.s_edt_city);
        s_edt_city.setTypeface(TypefaceUtil.getTypeFace());
        s_edt_zip = (EditText) findViewById(R.id.s_edt_zip);
        s_edt_zip.setTypeface(TypefaceUtil.getTypeFace());
        s_edt_country = (EditText) findViewById(R.id.s_edt_country);
        s_edt_country.setTypeface(TypefaceUtil.getTypeFace());
        b_edt_country = (EditText) findViewById(R.id.b_edt_country);
        b_edt_country.setTypeface(TypefaceUtil.getTypeFace());

        // Billing Information
        b_edt_name = (EditText) findViewById(R.id.b_edt_name);
        b_edt_name.setTypeface(TypefaceUtil.getTypeFace());
        b_edt_email = (EditText) findViewById(R.id.b_edt_email);
        b_edt_email.setTypeface(TypefaceUtil.getTypeFace());
        b_edt_phone = (EditText) findViewById(R.id.b_edt_phone);
        b_edt_phone.setTypeface(TypefaceUtil.getTypeFace());
        b_edt_address = (EditText) findViewById(R.id.b_edt_address);
        b_edt_address.setTypeface(TypefaceUtil.getTypeFace());
        b_edt_city = (EditText) findViewById(R.id.b_edt_city);
        b_edt_city.setTypeface(TypefaceUtil.getTypeFace());
        b_edt_zip = (EditText) findViewById(R.id.b_edt_zip);
        b_edt_zip.setTypeface(TypefaceUtil.getTypeFace());

        // Remark
        edt_remark = (EditText) findViewById(R.id.edt_remark);
        edt_remark.setTypeface(TypefaceUtil.getTypeFace());

        // The group shows or hides all billing fields together; the two billing country views sit
        // outside it and are toggled one by one, so only one of spinner or text field is ever
        // shown.
        final Group billingInformationLayout = (Group) findViewById(R.id.billing_group);
        // event handling when customer select checkbox
        ship_bill_chk_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                // if it is checked than hide billing information layout
                if (isChecked) {
                    billingInformationLayout.setVisibility(View.GONE);
                    b_country_spinner.setVisibility(View.GONE);
                    b_edt_country.setVisibility(View.GONE);

                } else {
                    billingInformationLayout.setVisibility(View.VISIBLE);
                    // The spinner is offered only once the country list has loaded with at least
                    // one entry; otherwise the free-text country field is used.
                    if (selectedCountryList != null && selectedCountryList.size() > 0) {
                        b_country_spinner.setVisibility(View.VISIBLE);
                        b_edt_country.setVisibility(View.GONE);
                    } else {
                        b_country_spinner.setVisibility(View.GONE);
                        b_edt_country.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // If checkbox is initially checked than hide billing layout
        if (ship_bill_chk_box.isChecked()) {
            billingInformationLayout.setVisibility(View.GONE);
            b_country_spinner.setVisibility(View.GONE);
            b_edt_country.setVisibility(View.GONE);
        } else {
            // This pass also runs before the shipping reply, so with the box unchecked it shows
            // the text field here.
            billingInformationLayout.setVisibility(View.VISIBLE);
            if (selectedCountryList != null && selectedCountryList.size() > 0) {
                b_country_spinner.setVisibility(View.VISIBLE);
                b_edt_country.setVisibility(View.GONE);
            } else {
                b_country_spinner.setVisibility(View.GONE);
                b_edt_country.setVisibility(View.VISIBLE);
            }
        }

        // Validates every field first; the models are filled and the next screen opens only when
        // all checks pass.
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean valid = valid_data(s_edt_name, s_edt_email, s_edt_phone, s_edt_address, s_edt_city, s_edt_zip,
                        b_edt_name, b_edt_email,
                        b_edt_phone, b_edt_address, b_edt_city, b_edt_zip);
                if (valid) {
                    shippingInformation.setName(s_edt_name.getText().toString().trim());
                    shippingInformation.setEmail(s_edt_email.getText().toString().trim());
                    shippingInformation.setAdress(s_edt_address.getText().toString().trim());
                    shippingInformation.setPhone(s_edt_phone.getText().toString().trim());
                    shippingInformation.setCity(s_edt_city.getText().toString().trim());
                    // The country value follows whichever input is visible: the code saved by the
                    // spinner listener, or the raw typed text.
                    if (s_country_spinner.getVisibility() == View.VISIBLE) {
                        shippingInformation.setCountryCode(shippingcountryCode);
                    } else {
                        shippingInformation.setCountryCode(s_edt_country.getText().toString());
                    }
                    shippingInformation.setZipcode(s_edt_zip.getText().toString().trim());
                    if (!ship_bill_chk_box.isChecked()) {
                        billingInformation.setName(b_edt_name.getText().toString().trim());
                        billingInformation.setEmail(b_edt_email.getText().toString().trim());
                        billingInformation.setAdress(b_edt_address.getText().toString().trim());
                        billingInformation.setCity(b_edt_city.getText().toString().trim());
                        billingInformation.setPhone(b_edt_phone.getText().toString().trim());
                        if (b_country_spinner.getVisibility() == View.VISIBLE) {
                            billingInformation.setCountryCode(billingCountryCode);
                        } else {
                            billingInformation.setCountryCode(b_edt_country.getText().toString());
                        }
                        billingInformation.setZipcode(b_edt_zip.getText().toString().trim());
                    } else {
                        // With the box checked, billingInformation now refers to the same object
                        // as shippingInformation rather than a copy.
                        billingInformation = shippingInformation;
                    }
                    // Both models go along with the raw form text, which setDataGlobally reads
                    // again from the views.
                    setDataGlobally(shippingInformation, billingInformation);
                }
            }
        });
    }

    /**
     * Saves the entered address into a new EstoreAutoFillAddModel in globalSingleton, which
     * onCreate uses to prefill the form for users with no app_user_id, then opens the payment
     * screen.
     */
    private void setDataGlobally(PaymentDeliveryInformationModel shippingInformation, PaymentDeliveryInformationModel billingInformation) {
        EstoreAutoFillAddModel estoreAutoFillAddModel = new EstoreAutoFillAddModel();
        EstoreAutoFillAddModel.Info info = estoreAutoFillAddModel.getInfoInstance();
        EstoreAutoFillAddModel.ShippingDetail shippingDetail = estoreAutoFillAddModel.getShippingInstance();
        EstoreAutoFillAddModel.BillingDetail billingDetail = estoreAutoFillAddModel.getBillingInstance();
        // Unlike the submit handler, these values are stored without trimming, so surrounding
        // spaces are kept in the saved address.
        shippingDetail.setUsername(s_edt_name.getText().toString());
        shippingDetail.setEmail(s_edt_email.getText().toString());
        shippingDetail.setContactNumber(s_edt_phone.getText().toString());
        shippingDetail.setAddress(s_edt_address.getText().toString());
        if (s_country_spinner.getVisibility() == View.VISIBLE) {
            shippingDetail.setCountryCode(shippingcountryCode);
        } else {
            shippingDetail.setCountryCode(s_edt_country.getText().toString());
        }
        shippingDetail.setCity(s_edt_city.getText().toString());
        shippingDetail.setZipCode(s_edt_zip.getText().toString());
        if (!ship_bill_chk_box.isChecked()) {
            billingDetail.setUsername(b_edt_name.getText().toString());
            billingDetail.setEmail(b_edt_email.getText().toString());
            billingDetail.setContactNumber(b_edt_phone.getText().toString());
            billingDetail.setAddress(b_edt_address.getText().toString());
            if (b_country_spinner.getVisibility() == View.VISIBLE) {
                billingDetail.setCountryCode(billingCountryCode);
            } else {
                billingDetail.setCountryCode(b_edt_country.getText().toString());
            }
            billingDetail.setCity(b_edt_city.getText().toString());
            billingDetail.setZipCode(b_edt_zip.getText().toString());
        } else {
            // With the box checked the billing detail takes each shipping value one field at a
            // time, so the saved model has two separate detail objects.
            billingDetail.setUsername(shippingDetail.getUsername());
            billingDetail.setEmail(shippingDetail.getEmail());
            billingDetail.setContactNumber(shippingDetail.getContactNumber());
            billingDetail.setAddress(shippingDetail.getAddress());
            billingDetail.setCountryCode(shippingDetail.getCountryCode());
            billingDetail.setCity(shippingDetail.getCity());
            billingDetail.setZipCode(shippingDetail.getZipCode());
        }
        // Set value in info object
        info.setShippingDetail(shippingDetail);
        info.setBillingDetail(billingDetail);
        // Set value in estore auto fill address model
        estoreAutoFillAddModel.setInfo(info);
        // Replaces any address saved earlier in the singleton.
        globalSingleton.setEstoreAutoFillAddModel(estoreAutoFillAddModel);

        // The two information models are put into the intent as extras, which needs them to be
        // Serializable or Parcelable; the remark is trimmed and may be empty.
        Intent intent = new Intent(getApplicationContext(), CheckoutActivityPayment.class);
        intent.putExtra("address", CreateAppApplication.delivery_address);
        intent.putExtra("deliveryType", deliveryType);
        intent.putExtra("isExpress", isExpress);
        intent.putExtra("weightPrice", weightPrice);
        intent.putExtra("shippingInformation", shippingInformation);
        intent.putExtra("billingInformation", billingInformation);
        intent.putExtra("remarkMsg", edt_remark.getText().toString().trim());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Runs every check instead of stopping at the first failure, so all bad fields show errors at
     * once; each failing field also calls requestFocus, so the last one that fails in check order
     * keeps the focus.
     */
    private boolean valid_data(EditText shipName, EditText shipEmail, EditText shipPhone, EditText shippAddress, EditText ChippCity, EditText ChippZip,
                               EditText billtName, EditText billEmail, EditText bilPhone, EditText billAddress, EditText billCity, EditText billZip) {

        // Becomes false on any failed check and is never set back to true.
        boolean flag = true;
        //Shipping Information
        if (!Common.isValidData(shipEmail.getText().toString().trim())) {
            shipEmail.setError(getString(R.string.emailRequired));
            shipEmail.requestFocus();
            flag = false;
        } else if (!Common.isValidEmailAddress(shipEmail.getText().toString().trim())) {
            shipEmail.setError(getString(R.string.valid_email_required));
            shipEmail.requestFocus();
            flag = false;
        }
        if (!Common.isValidData(shipName.getText().toString().trim())) {
            shipName.setError(getString(R.string.nameRequired));
            shipName.requestFocus();
            flag = false;
        }
        if (!Common.isValidData(shippAddress.getText().toString().trim())) {
            shippAddress.setError(getString(R.string.addressRequired));
            shippAddress.requestFocus();
            flag = false;
        }

        if (!Common.isValidData(ChippCity.getText().toString().trim())) {
            ChippCity.setError(getString(R.string.cityRequired));
            ChippCity.requestFocus();
            flag = false;
        }

        if (!Common.isValidData(ChippZip.getText().toString().trim())) {
            ChippZip.setError(getString(R.string.zipRequired));
            ChippZip.requestFocus();
            flag = false;
        }
        // A visible spinner needs a country chosen through its listener; otherwise the typed
        // country must pass Common.isValidData.
        if (s_country_spinner.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(shippingcountryCode)) {
                s_country_spinner.setError(getString(R.string.countryRequired));
                s_country_spinner.requestFocus();
                flag = false;
            }
        } else if (!Common.isValidData(s_edt_country.getText().toString().trim())) {
            s_edt_country.setError(getString(R.string.countryRequired));
            s_edt_country.requestFocus();
            flag = false;
        }

        // Billing fields are checked only when the billing section is shown, that is, when the
        // same-as-shipping box is unchecked.
        if (!ship_bill_chk_box.isChecked()) {
            if (!Common.isValidData(billEmail.getText().toString().trim())) {
                billEmail.setError(getString(R.string.emailRequired));
                billEmail.requestFocus();
                flag = false;
            } else if (!Common.isValidEmailAddress(billEmail.getText().toString().trim())) {
                billEmail.setError(getString(R.string.valid_email_required));
                billEmail.requestFocus();
                flag = false;
            }

            if (!Common.isValidData(billtName.getText().toString().trim())) {
                billtName.setError(getString(R.string.nameRequired));
                billtName.requestFocus();
                flag = false;
            }

            if (!Common.isValidData(billAddress.getText().toString().trim())) {
                billAddress.setError(getString(R.string.addressRequired));
                billAddress.requestFocus();
                flag = false;
            }

            if (b_country_spinner.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(billingCountryCode)) {
                    b_country_spinner.setError(getString(R.string.countryRequired));
                    b_country_spinner.requestFocus();
                    flag = false;
                }
            } else if (!Common.isValidData(b_edt_country.getText().toString().trim())) {
                b_edt_country.setError(getString(R.string.countryRequired));
                b_edt_country.requestFocus();
                flag = false;
            }
            if (!Common.isValidData(billCity.getText().toString().trim())) {
                billCity.setError(getString(R.string.cityRequired));
                billCity.requestFocus();
                flag = false;
            }
            if (!Common.isValidData(billZip.getText().toString().trim())) {
                billZip.setError(getString(R.string.zipRequired));
                billZip.requestFocus();
                flag = false;
            }
        }
        return flag;
    }

    // Do functioning Only when permission granted
    private void doFunctioningWhenPermissionGranted() {
        // All ad related stuff
        if (globalSingleton.getAdService().equals("1"))
            Utility.showAdmobBannerAdInActivity(globalSingleton, findViewById(R.id.adMobView), this);
        else if (globalSingleton.getAdService().equals("3"))
            Utility.showInMobiBannerAdInActivity(globalSingleton, (RelativeLayout) findViewById(R.id.containerForAdView), this);

        Utility.showHideStartAdBannerInActivity(globalSingleton, (Banner) findViewById(R.id.startAppBanner));

        // Pan the window when the keyboard opens
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * The reply arrives in this activity's onSuccess or onError, because the activity is passed as
     * the listener.
     */
    private void getWeightShipping() {
        ApiClient.ModuleManagement.getEstoreWeightShipping(this, genericProgressDialog, ApiParameters.getAppId(this), this);
    }

    /**
     * Hides the progress view, then sets up both country inputs from the reply; a null reply or
     * one of another type opens the error dialog.
     */
    @Override
    public void onSuccess(Object response) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        if (response != null && response instanceof WeightShippingModel) {
            WeightShippingModel weightShippingModel = (WeightShippingModel) response;

            WeightShippingModel.Info info = weightShippingModel.getInfo();
            selectedCountryList = info.getSelectedCountries();
            final ArrayList<WeightShippingModel.RateShipping> rateShippingArrayList = info.getRateShipping();
            final ArrayList<WeightShippingModel.DefaultShipping> defaultShippingArrayList = info.getDefaultShipping();
            // A non-empty country list switches shipping country input to the spinner; both
            // spinners use their own adapter over the same list.
            if (selectedCountryList != null && selectedCountryList.size() > 0) {
                s_country_spinner.setVisibility(View.VISIBLE);
                s_edt_country.setVisibility(View.GONE);
                s_country_spinner.setAdapter(new EstoreCountryAdapter(this, selectedCountryList));
                s_country_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                        // With SHIPPING_TYPE 3 a pick starts CalculateWeight, which also sets
                        // shippingcountryCode to the country's code; in the other branch the field
                        // holds the country's name.
                        if (EstoreCategoryListActivity.SHIPPING_TYPE == 3) {
                            if (position > -1) {
                                CalculateWeight calculateWeight = new CalculateWeight(selectedCountryList, rateShippingArrayList, defaultShippingArrayList, position);
                                calculateWeight.execute();
                                // The position and code are kept in globalSingleton so that the
                                // next visit to this screen can restore the choice.
                                globalSingleton.setCountry(position);
                                globalSingleton.setCountryCode(selectedCountryList.get(position).getCountryCode());
                            } else shippingcountryCode = "";
                        } else {
                            if (position > -1) {
                                globalSingleton.setCountry(position);
                                globalSingleton.setCountryCode(selectedCountryList.get(position).getCountryCode());
                                WeightShippingModel.SelectedCountry selectedCountry = selectedCountryList.get(position);
                                shippingcountryCode = selectedCountry.getCountryName();
                            } else shippingcountryCode = "";
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                // Both billing country views start hidden here, whatever the checkbox state; the
                // checkbox listener shows the spinner when the box is unchecked, since the list is
                // now non-empty.
                b_country_spinner.setVisibility(View.GONE);
                b_edt_country.setVisibility(View.GONE);
                b_country_spinner.setAdapter(new EstoreCountryAdapter(this, selectedCountryList));
                b_country_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                        if (position > -1) {
                            WeightShippingModel.SelectedCountry selectedCountry = selectedCountryList.get(position);
                            // Like the non-weight shipping branch, the billing value is the
                            // country's name.
                            billingCountryCode = selectedCountry.getCountryName();
                        } else billingCountryCode = "";
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            } else {
                // With no country list, countries are typed: the shipping text field is always
                // shown, and the billing one only when the billing section is visible.
                s_country_spinner.setVisibility(View.GONE);
                s_edt_country.setVisibility(View.VISIBLE);
                if (!ship_bill_chk_box.isChecked()) {
                    b_country_spinner.setVisibility(View.GONE);
                    b_edt_country.setVisibility(View.VISIBLE);
                } else {
                    b_country_spinner.setVisibility(View.GONE);
                    b_edt_country.setVisibility(View.GONE);
                }
            }
            // Restores the earlier choice only when its stored code is still in the current list
            // and a position was saved; the spinner is set to one past the stored position.
            if (checkIfSelectedCountryAvailable() && globalSingleton.getCountry() != -1) {
                int x = globalSingleton.getCountry();
                s_country_spinner.setSelection(x + 1);
            }

        } else ApiClient.showErrorDialog(this);
    }


    /**
     * Works out the shipping charge for the chosen country from the rate table, or from the
     * default table when no rate entry matches, while a non-cancelable progress dialog is shown.
     */
    class CalculateWeight extends AsyncTask<Void, Void,
            Double> {
        ArrayList<WeightShippingModel.SelectedCountry> selectedCountryList;
        ArrayList<WeightShippingModel.RateShipping> rateShippingList;
        ArrayList<WeightShippingModel.DefaultShipping> defaultShippingList;
        int position;
        ProgressDialog progressDialog;


        public CalculateWeight(ArrayList<WeightShippingModel.SelectedCountry> selectedCountryList, ArrayList<WeightShippingModel.RateShipping> rateShippingList,
                               ArrayList<WeightShippingModel.DefaultShipping> defaultShippingList, int position) {
            this.selectedCountryList = selectedCountryList;
            this.rateShippingList = rateShippingList;
            this.defaultShippingList = defaultShippingList;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(CheckoutActivity1.this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Parses the weight and charge strings of the matching table, then looks the total cart
         * weight up with sortAndCalculateWeight; any exception, such as a weight string that does
         * not parse, leaves the price at 0.0.
         */
        @Override
        protected Double doInBackground(Void... params) {
            boolean isRateShipping = false;
            try {
                WeightShippingModel.SelectedCountry country = selectedCountryList.get(position);
                // Writes the activity's field from the background thread; submitting later reads
                // this value as the shipping country.
                shippingcountryCode = country.getCountryCode();

                int size = rateShippingList.size();

                // Use the first matching country rate that has a weight list
                for (int i = 0; i < size; i++) {
                    // Entries are compared by exact country code; a match with an empty weight
                    // list still sets isRateShipping, and the loop goes on to later entries.
                    if (shippingcountryCode.equals(rateShippingList.get(i).getCountryCode())) {
                        isRateShipping = true;
                        ArrayList<WeightShippingModel.WeightList> weightLists = rateShippingList.get(i).getWeightList();
                        if (weightLists != null && weightLists.size() > 0) {
                            int weightListSize = weightLists.size();
                            List<Double> weightOverList = new ArrayList<>();
                            // Keyed by weight threshold; if two entries share a threshold, the
                            // later charge replaces the earlier one, while the list keeps both
                            // values.
                            HashMap<Double, Double> shippingChargesMap = new HashMap<>();
                            for (int j = 0; j < weightListSize; j++) {
                                WeightShippingModel.WeightList weightList = weightLists.get(j);
                                weightOverList.add(Double.parseDouble(weightList.getWeightOver()));
                                shippingChargesMap.put(Double.parseDouble(weightList.getWeightOver()), Double.parseDouble(weightList.getShippingCharges()));
                            }
                            // The first match with weights decides the price, and break skips any
                            // later entries for the same country.
                            weightPrice = sortAndCalculateWeight(weightOverList, shippingChargesMap);
                            break;
                        }
                    }
                }

                // The default table is used only when no rate entry had the country's code; with
                // no default entries the price is 0.0.
                if (!isRateShipping) {
                    if (defaultShippingList != null && defaultShippingList.size() > 0) {
                        int defaultSize = defaultShippingList.size();
                        List<Double> defaultWeightOverList = new ArrayList<>();
                        HashMap<Double, Double> defaultShippingChargesMap = new HashMap<>();
                        for (int k = 0; k < defaultSize; k++) {
                            WeightShippingModel.DefaultShipping defaultWeightListObj = defaultShippingList.get(k);
                            defaultWeightOverList.add(Double.parseDouble(defaultWeightListObj.getWeightOver()));
                            defaultShippingChargesMap.put(Double.parseDouble(defaultWeightListObj.getWeightOver()), Double.parseDouble(defaultWeightListObj.getShippingCharges()));
                        }

                        weightPrice = sortAndCalculateWeight(defaultWeightOverList, defaultShippingChargesMap);
                    } else weightPrice = 0.0;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                weightPrice = 0.0;
            }
            return weightPrice;
        }

        /**
         * The result is only printed here; the price is used through the weightPrice field, which
         * doInBackground has already set.
         */
        @Override
        protected void onPostExecute(Double o) {
            super.onPostExecute(o);
            System.out.println(o);
            progressDialog.dismiss();
        }
    }

    /**
     * Returns the charge of the largest weight threshold not above
     * EstoreCategoryListActivity.TOTAL_WEIGHT, by sorting the thresholds and binary-searching for
     * the total.
     */
    private Double sortAndCalculateWeight(List<Double> weightOverList, HashMap<Double, Double> shippingChargesMap) {

        double totalWeight = 0;
        System.out.println("" + EstoreCategoryListActivity.TOTAL_WEIGHT);

        Collections.sort(weightOverList);
        // When not found exactly, take the entry just below the insertion point
        int nearNumberIndex = Collections.binarySearch(weightOverList, EstoreCategoryListActivity.TOTAL_WEIGHT);
        // A miss gives -(insertionPoint) - 1, so -(result) - 2 is the index just below the
        // insertion point; for thresholds [1.0, 5.0, 10.0] and a total of 7.0 the search returns
        // -3, the index becomes 1, and the charge for 5.0 is used. An exact match of 5.0 returns
        // index 1 at once.
        if (nearNumberIndex < 0) {
            nearNumberIndex = (-nearNumberIndex) - 2;
            totalWeight = shippingChargesMap.get(weightOverList.get(nearNumberIndex));
        } else totalWeight = shippingChargesMap.get(weightOverList.get(nearNumberIndex));

        return totalWeight;
    }
    /**
     * Function to call API to get EStore auto fill address data
     */
    private void getEstoreAutoFillAddressData() {
        // A non-null reply fills the form and the progress dialog is cancelled; on failure an
        // error dialog is shown instead.
        ApiClient.ModuleManagement.getEstoreAutoFillAddress(this, genericProgressDialog, getEstoreAutoFillAddressMap(), new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    EstoreAutoFillAddModel model = (EstoreAutoFillAddModel) response;
                    setDataOnViews(model);
                }
                genericProgressDialog.cancel();
            }

            @Override
            public void onError(RestError restError) {
                ApiClient.showErrorDialogOnFragment(CheckoutActivity1.this, true);
            }
        });
    }
    /**
     * Function to set data on views
     * @param model auto fill address data to show
     */
    private void setDataOnViews(EstoreAutoFillAddModel model) {
        // Country values are written to the text fields only; the spinners are restored separately
        // through globalSingleton in onSuccess.
        EstoreAutoFillAddModel.Info info = model.getInfoInstance();
        // Nothing is filled unless the model has both a shipping and a billing detail.
        if (info.getShippingDetail() != null && info.getBillingDetail() != null) {
            s_edt_name.setText(info.getShippingDetail().getUsername());
            s_edt_phone.setText(info.getShippingDetail().getContactNumber());
            s_edt_address.setText(info.getShippingDetail().getAddress());
            s_edt_email.setText(info.getShippingDetail().getEmail());
            s_edt_country.setText(info.getShippingDetail().getCountryCode());
            s_edt_zip.setText(info.getShippingDetail().getZipCode());
            s_edt_city.setText(info.getShippingDetail().getCity());

            b_edt_name.setText(info.getBillingDetail().getUsername());
            b_edt_phone.setText(info.getBillingDetail().getContactNumber());
            b_edt_address.setText(info.getBillingDetail().getAddress());
            b_edt_email.setText(info.getBillingDetail().getEmail());
            b_edt_country.setText(info.getBillingDetail().getCountryCode());
            b_edt_zip.setText(info.getBillingDetail().getZipCode());
            b_edt_city.setText(info.getBillingDetail().getCity());
        }
    }
    /**
     * Function that prepares and returns Estore Auto Fill Address API data
     */
    private HashMap<String, String> getEstoreAutoFillAddressMap() {
        // The request uses the app type last stored in GlobalSingleton, the user id read in
        // onCreate, and the app id from preferences turned into text.
        String appType = GlobalSingleton.currentlyClicked;
        int appId = sp.getIntValue("app_id");
        return ApiParameters.getEstoreAutoFillAddressMap(appType, appUserId, String.valueOf(appId));
    }

    @Override
    public void onError(RestError restError) {
    }

    /**
     * Tells whether the country code kept in globalSingleton matches, ignoring case, any entry of
     * the loaded list; it returns false before the list has loaded.
     */
    private boolean checkIfSelectedCountryAvailable() {
        Boolean value = false;
        if (selectedCountryList == null) {
            return value;
        }
        // The loop keeps running after a match, which leaves the result unchanged.
        for (int i = 0; i < selectedCountryList.size(); i++) {
            if (selectedCountryList.get(i).getCountryCode().equalsIgnoreCase(globalSingleton.getCountryCode())) {
                value = true;
            }
        }
        return value;
    }
}
