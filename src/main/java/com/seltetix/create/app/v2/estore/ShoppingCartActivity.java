/*
 * Shows the e-store cart held in CreateAppApplication.selected_cart_list. Below the rows, a list
 * footer holds subtotal, tax, discount, shipping, handling and grand total, with a coupon box and
 * a shipping-country spinner. onCreate builds the footer and requests weight-shipping data.
 * onResume reloads a signed-in user's cart from the server or verifies a guest's local list. Each
 * verify response copies server prices and availability into the cart items and stores store
 * settings in static fields of EstoreCategoryListActivity, which handleSettings reads to draw the
 * totals. Checkout runs refresh, verify, then availability and quantity checks before opening
 * CheckoutActivity1.
 */
package com.seltetix.create.app.v2.estore;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gc.materialdesign.views.MaterialSpinner;
import com.gc.materialdesign.widgets.SnackBar;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.estore.adapter.EstoreCountryAdapter;
import com.seltetix.create.app.v2.estore.adapter.EstoreProductAdapter;
import com.seltetix.create.app.v2.estore.adapter.ShoppingCartAdapter;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.estore.model.EstoreVerifyItemsModel;
import com.seltetix.create.app.v2.estore.model.GetCartResponse;
import com.seltetix.create.app.v2.estore.model.WeightShippingModel;
import com.seltetix.create.app.v2.restaurant.model.FoodCouponModel;
import com.seltetix.create.app.v2.settings.LoginActivity;
import com.seltetix.create.app.v2.utility.EstoreUtils;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.MixPanelAnalytics;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.SoftKeyboardStateWatcher;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.startapp.android.publish.ads.banner.Banner;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as its own ApiInterface.OnComplete: the verify-items and weight-shipping requests both
 * report to onSuccess and onError below, which tell the two responses apart by their model type.
 * Requests made with anonymous callbacks (cart list, coupon, item removal) do not pass through
 * these methods.
 */
public class ShoppingCartActivity extends ModuleBaseActivity implements
        ApiInterface.OnComplete {

    /**
     * Delivery modes passed to EstoreUtils.getCartTotal and getProductDeliveryTotal to choose
     * which charge a figure includes. handleSettings uses NO_DELIVERY for free and flat shipping
     * and NORMAL_DELIVERY or EXPRESS_DELIVERY for per-product charges. For weight shipping it uses
     * NORMAL_DELIVERY plus handling and weight price.
     */
    public static final int NO_DELIVERY = 1;
    public static final int NORMAL_DELIVERY = 2;
    public static final int EXPRESS_DELIVERY = 3;
    public static final int FREE_DELIVERY = 4;
    public static final int TOTAL_CART__DELIVERY = 5;

    /**
     * Payment options from the latest verify response, kept in a public static so the value
     * outlives this screen; when the response has none, onSuccess builds one with PayPal on ("1")
     * and cash on delivery off ("0").
     */
    public static EstoreVerifyItemsModel.PaymentMethod PAYMENT_METHOD;

    private TextView handlingTV, weightTV, weightTitleTV, handlingTitleTV;
    private TextView deliveryTV, deliveryTitleTV, estimation_text_view, grandTotalTextView, discountTextView, discountLabel, grandTotalLabel,
            couponMsgTV, couponApplyTV;
    private TextView subTotalTV, subTotalTitleTV, taxTitleTV, taxTV, deliveryTextValue, deliveryCheckBoxTV, settingTypeTV, settingTitleTV;
    private Group discountLayout;
    private View emptyview;
    private ConstraintLayout deliveryLayout;
    private Button checkoutButton, couponApplyBTN;

    private LinearLayout bottomButtonLayout, couponLayout;
    /**
     * Either "normal" or "express"; switched by the express check box listener and sent to
     * checkout as the deliveryType extra together with isExpress.
     */
    private String deliveryType = "normal";
    private DecimalFormat formatter;

    /**
     * Rebuilt from each server cart response, one product per entry carrying its quantity and cart
     * id, then handed to Utility.getFilteredList.
     */
    ArrayList<EstoreProductModel> cartItems;
    private ListView cartListView;
    private ShoppingCartAdapter shoppingCartAdapter;
    private EstoreProductAdapter productListAdapter;
    /**
     * Subtotal minus the applied coupon discount, set in calculateDiscount and compared there with
     * the store's minimum cart value to set canCheckOut.
     */
    private double discountedSubTotal;

    /**
     * Express-delivery choice, seeded from CreateAppApplication.isExpress in onCreate and written
     * back in onBackPressed, so it carries over when the user leaves and returns; the express
     * check box listener and the adapter both follow it.
     */
    public boolean isExpress = false;

    private EstoreVerifyItemsModel verifiedDataModel;
    private boolean canCheckOut;

    private MaterialSpinner s_country_spinner;
    private EditText couponCodeET;
    private CheckBox deliveryCheckBox;
    /**
     * Weight thresholds, and in map the shipping charge keyed by each threshold; CalculateWeight
     * fills both for the chosen country. While weightOverList is still null, handleSettings leaves
     * weightPrice as it is instead of recalculating it.
     */
    private List weightOverList;
    private HashMap<Double, Double> map;
    /**
     * When true, handleSettings ticks the express check box before drawing the per-product
     * delivery totals.
     */
    boolean Isdelivery = false;
    /**
     * Position from the latest updateCart call, read by the removeItemFromServer callback to pick
     * which row to drop once the server confirms the deletion.
     */
    private int mPosition;
    private List<GetCartResponse.Datum> cartItemsList;
    /**
     * Result of setCheckoutStatus; it starts true and keeps its last value when the verify
     * response lists no items.
     */
    private boolean checkoutStatus = true;
    /**
     * Set by checkout_listener so that the next verify response in onSuccess carries on to
     * checkout; onSuccess clears it first, so any later verify response only redraws the screen.
     */
    private boolean isCheckoutClicked = false;
    /**
     * Countries from the weight-shipping response, in spinner order; the spinner listener indexes
     * it with the selected position, and checkIfSelectedCountryAvailable looks up the saved
     * country code in it.
     */
    private ArrayList<WeightShippingModel.SelectedCountry> selectedCountryList;

    /**
     * Coupon discount in currency units, mirrored into EstoreUtils.setDiscountAmount; reset to
     * zero whenever the coupon is removed.
     */
    private double discountValue = 0.0;
    /**
     * Holds the chosen country's name when the spinner listener runs for non-weight shipping, and
     * the country code when CalculateWeight runs for weight shipping.
     */
    private String shippingcountryCode = "";
    /**
     * Last coupon response. Status "1" means applied, and its info supplies the discount type,
     * amount, cap and coupon id.
     */
    private FoodCouponModel couponModel;
    /**
     * Shipping charge of the weight tier matching the cart's total weight. It is zero when no tier
     * applies, when no country is chosen, or when shipping is not weight based. Added with the
     * handling fee to the grand total for shipping type 3.
     */
    private double weightPrice = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cart layout id is handed to setActionBar, and every view lookup that follows expects
        // that layout to be in place.
        setActionBar(false, R.layout.activity_shopping_cart, getResources().getString(R.string.title_activity_shopping_cart));
        // Ad service "1" shows an AdMob banner and "3" an InMobi banner; any other value shows
        // neither, while the StartApp banner helper below runs for every value.
        if (globalSingleton.getAdService().equals("1")) {
            Utility.showAdmobBannerAdInActivity(globalSingleton, findViewById(R.id.adMobView), this);
        } else if (globalSingleton.getAdService().equals("3")) {
            Utility.showInMobiBannerAdInActivity(globalSingleton,
                    (RelativeLayout) findViewById(R.id.containerForAdView), this);
        }
        Utility.showHideStartAdBannerInActivity(globalSingleton, (Banner) findViewById(R.id.startAppBanner));

        // One shared formatter renders every money amount on this screen, so changing it changes
        // all footer rows at once.
        formatter = EstoreUtils.getDecimalFormatter();

        cartListView = (ListView) findViewById(R.id.cart_list_view);
        bottomButtonLayout = (LinearLayout) findViewById(R.id.buttonLayout);

        checkoutButton = (Button) findViewById(R.id.checkout_button);
        checkoutButton.setTypeface(TypefaceUtil.getTypeFace());
        // Text size is fitted to 3% of the device height through ViewUtility.determineTextSize;
        // the footer views follow the same rule, with 2.5% and 2.8% for a few smaller labels.
        checkoutButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(checkoutButton.getTypeface(), (int) (deviceHeight * .03f)));
        Button continueShoppingButton = (Button) findViewById(R.id.continue_shopping_button);
        continueShoppingButton.setTypeface(TypefaceUtil.getTypeFace());
        continueShoppingButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(continueShoppingButton.getTypeface(), (int) (deviceHeight * .03f)));

        continueShoppingButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabTextColorCode()));
        // A single drawable in the configured tab color, with a 3px corner radius and a 1px stroke
        // of the same color, becomes the background of both buttons.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));
        drawable.setCornerRadius(3.0f);
        drawable.setStroke(1, Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));
        continueShoppingButton.setBackground(drawable);
        checkoutButton.setBackground(drawable);

        // Must be set before addFooterToListView, which ticks the express check box from this
        // flag.
        isExpress = CreateAppApplication.isExpress;

        // Order matters: the footer views must exist before any total is drawn, and
        // getWeightShipping binds s_country_spinner before onResume can reach it.
        addFooterToListView();
        getWeightShipping();
        // A local "clear_estore" broadcast finishes this screen; the receiver is removed in
        // onDestroy and also in continue_shopping_listener.
        IntentFilter intentFilter = new IntentFilter("clear_estore");
        LocalBroadcastManager.getInstance(ShoppingCartActivity.this).registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so availability and totals are refreshed whenever
        // another screen hands control back here.
        String app_user_id = ApiParameters.getAppUserId(this);
        // On the first resume selectedCountryList is still null, so this is skipped; later it
        // reselects the saved country, one past the position that the spinner listener stored.
        if (checkIfSelectedCountryAvailable()) {
            if (globalSingleton.getCountry() != -1) {
                s_country_spinner.setSelection(globalSingleton.getCountry() + 1);
            }
        }

        // A non-empty app user id means a signed-in user whose cart lives on the server. For a
        // guest the cart is the local list, verified only when it has items, and the totals are
        // drawn either way.
        if (!TextUtils.isEmpty(app_user_id)) {
            updateItemsApi();
        } else {
            if (CreateAppApplication.selected_cart_list.size() > 0) {
                verifyDataApi();
            }
            updateTotalAmountView();
        }
        // Any applied coupon is dropped on each resume. onActivityResult runs before onResume, so
        // a coupon retry after login has already read the code field before this clears it, and
        // its response applies the discount afterwards.
        removeCoupon();
    }

    /**
     * Loads the signed-in user's cart from the server without a progress dialog and converts each
     * entry into a product model, then verifies the items and redraws. A null data list means the
     * server holds nothing, so the local list is cleared and the empty-cart view follows. Any
     * exception during the conversion shows the generic error dialog.
     */
    private void updateItemsApi() {
        ApiClient.ModuleManagement.getCartItemsList(this, null, ApiParameters.getAppId(this), ApiParameters.getAppUserId(this), new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object obj) {
                if (obj != null && obj instanceof GetCartResponse) {
                    try {
                        cartItemsList = ((GetCartResponse) obj).getData();
                        if (cartItemsList != null) {
                            cartItems = new ArrayList<EstoreProductModel>();
                            int size = cartItemsList.size();
                            for (int i = 0; i < size; i++) {
                                cartItems.add(cartItemsList.get(i).getItems());
                                cartItems.get(i).setSelectedQuantity(cartItemsList.get(i).getItems().getSelectedQuantity());
                                // The cart id is carried onto the product because
                                // removeItemFromServer sends it to delete the row on the server.
                                cartItems.get(i).setCartId(cartItemsList.get(i).getCartId());
                                System.out.println("cart id from webservice is " + cartItemsList.get(i).getCartId());
                                System.out.println("cart id after set is " + cartItems.get(i).getCartId());
                            }
                            Utility.getFilteredList(cartItems);
                        } else {
                            CreateAppApplication.selected_cart_list.clear();
                        }
                        // Verification still runs when the cart was cleared; verifyDataApi then
                        // sends an empty id string.
                        verifyDataApi();
                        updateTotalAmountView();
                    } catch (Exception e) {
                        ApiClient.showErrorDialog(ShoppingCartActivity.this);
                    }
                }
            }

            @Override
            public void onError(RestError restError) {
                ApiClient.showErrorDialog(ShoppingCartActivity.this);
            }
        });
    }

    /**
     * Inflates the totals and coupon layout as a list footer, so it scrolls below the cart rows,
     * and keeps references to all its views; every later method that writes a total depends on
     * these fields being set here.
     */
    private void addFooterToListView() {
        View delivery_charge_layout = getLayoutInflater().inflate(R.layout.delievery_charge_layout_new, null);
        cartListView.addFooterView(delivery_charge_layout);

        emptyview = delivery_charge_layout.findViewById(R.id.emptyview);
        settingTypeTV = (TextView) delivery_charge_layout.findViewById(R.id.settingTypeTV);
        settingTitleTV = (TextView) delivery_charge_layout.findViewById(R.id.settingTitleTV);
        grandTotalTextView = (TextView) delivery_charge_layout.findViewById(R.id.grand_total_text_view);
        grandTotalLabel = (TextView) delivery_charge_layout.findViewById(R.id.grand_total_label);
        discountTextView = (TextView) delivery_charge_layout.findViewById(R.id.discount_text_view);
        discountLayout = (Group) delivery_charge_layout.findViewById(R.id.discount_layout);
        discountLabel = (TextView) delivery_charge_layout.findViewById(R.id.discount_label);
        deliveryLayout = (ConstraintLayout) delivery_charge_layout.findViewById(R.id.delivery_layout);

        subTotalTV = (TextView) delivery_charge_layout.findViewById(R.id.subTotalTypeTV);
        estimation_text_view = (TextView) delivery_charge_layout.findViewById(R.id.estimation_text_view);
        subTotalTitleTV = (TextView) delivery_charge_layout.findViewById(R.id.subTotalTitleTV);

        taxTitleTV = (TextView) delivery_charge_layout.findViewById(R.id.taxTitleTV);
        taxTV = (TextView) delivery_charge_layout.findViewById(R.id.taxTypeTV);

        weightTitleTV = (TextView) delivery_charge_layout.findViewById(R.id.weightTitleTV);
        weightTV = (TextView) delivery_charge_layout.findViewById(R.id.weightTV);

        handlingTitleTV = (TextView) delivery_charge_layout.findViewById(R.id.handlingTitleTV);

        handlingTV = (TextView) delivery_charge_layout.findViewById(R.id.handlingTV);

        deliveryTitleTV = (TextView) delivery_charge_layout.findViewById(R.id.deliveryTitleTV);
        deliveryTV = (TextView) delivery_charge_layout.findViewById(R.id.deliveryTypeTV);
        deliveryTextValue = (TextView) delivery_charge_layout.findViewById(R.id.delivery_text_value);
        deliveryCheckBox = (CheckBox) delivery_charge_layout.findViewById(R.id.delivery_required_check_box);
        deliveryCheckBoxTV = (TextView) delivery_charge_layout.findViewById(R.id.delivery_text_view);
        couponApplyTV = (TextView) delivery_charge_layout.findViewById(R.id.tv_apply);
        couponMsgTV = (TextView) delivery_charge_layout.findViewById(R.id.couponsucessTV);
        couponCodeET = (EditText) delivery_charge_layout.findViewById(R.id.ev_coupon);
        couponApplyBTN = (Button) delivery_charge_layout.findViewById(R.id.btn_apply);
        couponLayout = (LinearLayout) delivery_charge_layout.findViewById(R.id.coupon_layout_view);

        // Restores the saved express choice; no change listener is attached yet, so this only sets
        // the box.
        if (isExpress) {
            deliveryCheckBox.setChecked(true);
        }
        deliveryCheckBoxTV.setTypeface(TypefaceUtil.getTypeFace());
        deliveryCheckBoxTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(deliveryCheckBoxTV.getTypeface(),
                (int) (deviceHeight * .03f)));

        deliveryTextValue.setTypeface(TypefaceUtil.getTypeFace());
        deliveryTextValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(deliveryTextValue.getTypeface(),
                (int) (deviceHeight * .03f)));

        settingTypeTV.setTypeface(TypefaceUtil.getTypeFace());
        settingTypeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(settingTypeTV.getTypeface(),
                (int) (deviceHeight * .03f)));

        settingTitleTV.setTypeface(TypefaceUtil.getTypeFace());
        // This title is sized with settingTypeTV's typeface at 2.8% of the device height, a little
        // smaller than its neighbours.
        settingTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(settingTypeTV.getTypeface(),
                (int) (deviceHeight * .028f)));

        handlingTitleTV.setTypeface(TypefaceUtil.getTypeFace());
        handlingTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(handlingTitleTV.getTypeface(),
                (int) (deviceHeight * .03f)));

        handlingTV.setTypeface(TypefaceUtil.getTypeFace());
        handlingTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(handlingTV.getTypeface(),
                (int) (deviceHeight * .03f)));

        grandTotalTextView.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        grandTotalTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(grandTotalTextView.getTypeface(), (int) (deviceHeight * .03f)));

        discountTextView.setTypeface(TypefaceUtil.getTypeFace());
        discountTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(discountTextView.getTypeface(), (int) (deviceHeight * .03f)));

        discountLabel.setTypeface(TypefaceUtil.getTypeFace());
        discountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(discountLabel.getTypeface(), (int) (deviceHeight * .03f)));

        subTotalTV.setTypeface(TypefaceUtil.getTypeFace());
        subTotalTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(subTotalTV.getTypeface(), (int) (deviceHeight * .03f)));

        // Here the size is computed before the typeface is applied, so determineTextSize measures
        // with the view's earlier typeface.
        estimation_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(estimation_text_view.getTypeface(), (int) (deviceHeight * 0.025f)));
        estimation_text_view.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);

        subTotalTitleTV.setTypeface(TypefaceUtil.getTypeFace());
        subTotalTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(subTotalTitleTV.getTypeface(), (int) (deviceHeight * .03f)));

        taxTitleTV.setTypeface(TypefaceUtil.getTypeFace());
        taxTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(taxTitleTV.getTypeface(), (int) (deviceHeight * .03f)));

        taxTV.setTypeface(TypefaceUtil.getTypeFace());
        taxTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(taxTV.getTypeface(), (int) (deviceHeight * .03f)));

        weightTitleTV.setTypeface(TypefaceUtil.getTypeFace());
        weightTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(weightTitleTV.getTypeface(), (int) (deviceHeight * .03f)));

        weightTV.setTypeface(TypefaceUtil.getTypeFace());
        weightTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(weightTV.getTypeface(), (int) (deviceHeight * .03f)));

        deliveryTitleTV.setTypeface(TypefaceUtil.getTypeFace());
        deliveryTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(deliveryTitleTV.getTypeface(), (int) (deviceHeight * .03f)));

        deliveryTV.setTypeface(TypefaceUtil.getTypeFace());
        deliveryTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(deliveryTV.getTypeface(), (int) (deviceHeight * .03f)));

        grandTotalLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        grandTotalLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(grandTotalLabel.getTypeface(), (int) (deviceHeight * .03f)));
        couponApplyTV.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        couponApplyTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(couponApplyTV.getTypeface(), (int) (deviceHeight * .03f)));

        couponMsgTV.setTypeface(TypefaceUtil.getTypeFace());
        couponMsgTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(couponMsgTV.getTypeface(), (int) (deviceHeight * .03f)));

        couponCodeET.setTypeface(TypefaceUtil.getTypeFace());
        couponCodeET.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(couponCodeET.getTypeface(), (int) (deviceHeight * .03f)));
        // Any edit clears the red error state and hides the coupon message, including the
        // setText("") done when a coupon is removed.
        couponCodeET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                couponCodeET.setBackgroundResource(R.drawable.edit_text_background_coupon);
                couponMsgTV.setTextColor(getResources().getColor(R.color.gray));
                couponMsgTV.setVisibility(View.GONE);
            }
        });
        couponApplyBTN.setTypeface(TypefaceUtil.getTypeFace());
        couponApplyBTN.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(couponApplyBTN.getTypeface(), (int) (deviceHeight * 0.025f)));
        couponApplyBTN.setOnClickListener(applyCouponListner);
        GradientDrawable drawable1 = new GradientDrawable();
        drawable1.setStroke(2, Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));
        drawable1.setColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));
        couponApplyBTN.setBackgroundDrawable(drawable1);
        couponApplyBTN.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabTextColorCode()));
        // Initial footer height of 16% of the device height above the button bar; handleCoupon
        // replaces it with 55% or 40% once a verify response says whether coupons are offered.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (deviceHeight * .16f));
        params1.addRule(RelativeLayout.ABOVE, R.id.buttonLayout);
        deliveryLayout.setLayoutParams(params1);
    }

    /**
     * Marks the field red with a message when Common.isValidData refuses the trimmed code;
     * otherwise sends it to callCouponApi, which applies it or shows the server's error.
     */
    private View.OnClickListener applyCouponListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (couponCodeET != null) {
                couponCodeET.setError(null);
            }
            if (!Common.isValidData(couponCodeET.getText().toString().trim())) {
                couponCodeET.setBackgroundResource(R.drawable.edit_text_background_coupon_red);
                couponMsgTV.setVisibility(View.VISIBLE);
                couponMsgTV.setText(getString(R.string.coupon_required_error));
                couponMsgTV.setTextColor(getResources().getColor(R.color.red));
            } else {
                callCouponApi();
            }
        }
    };

    /**
     * Request code 1010 is the login screen opened when a coupon needs a signed-in user; a
     * successful login retries the same coupon code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1010 && resultCode == RESULT_OK) {
            callCouponApi();
        }
    }

    /**
     * Needs a verify response carrying the minimum cart value, since calculateDiscount compares
     * the discounted subtotal with it; without one the order error is shown and no request is
     * made. The request sends each cart item's category, the undiscounted subtotal, the typed
     * code, the saved email and the current relation id.
     */
    private void callCouponApi() {
        if (verifiedDataModel != null && verifiedDataModel.getEstoreSettings() != null && verifiedDataModel.getEstoreSettings().getMinimumCartValue() != null) {
            ApiClient.RestaurantManagement.getCouponCode(ShoppingCartActivity.this,
                    genericProgressDialog, ApiParameters.getCouponMap(this, true,
                            getCategoryIds(), String.valueOf(EstoreUtils.getSubTotalAmount()), couponCodeET.getText().toString(),
                            SavedPreferences.getInstance().getUserEmail(), GlobalSingleton.currentlyRelationId),
                    new ApiInterface.OnComplete() {
                        @Override
                        public void onSuccess(Object obj) {
                            if (obj instanceof FoodCouponModel) {
                                couponModel = (FoodCouponModel) obj;
                                // Status "1": lock the field and button so the code cannot change
                                // while applied, compute the discount, then show the discount row
                                // and the success message with its remove link;
                                // setRemoveCouponView needs the message visible first.
                                if (couponModel.getStatus().equalsIgnoreCase("1")) {
                                    couponCodeET.setEnabled(false);
                                    couponApplyBTN.setEnabled(false);
                                    calculateDiscount();
                                    couponMsgTV.setVisibility(View.VISIBLE);
                                    couponMsgTV.setTextColor(getResources().getColor(R.color.gray));
                                    setDiscountItemViews();
                                    setRemoveCouponView();
                                } else if (couponModel.getStatus().equalsIgnoreCase("0")) {
                                    // The login-required case is recognised only by this exact
                                    // error text, compared without case; any other wording is
                                    // shown as a normal coupon error. Statuses other than "1" and
                                    // "0" change nothing.
                                    if (couponModel.getError().equalsIgnoreCase("Please register/login to avail this coupon discount.")) {
                                        Intent intent = new Intent(ShoppingCartActivity.this, LoginActivity.class);
                                        intent.putExtra("from_estore", true);
                                        startActivityForResult(intent, 1010);
                                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                    } else {
                                        couponCodeET.setBackgroundResource(R.drawable.edit_text_background_coupon_red);
                                        couponMsgTV.setVisibility(View.VISIBLE);
                                        couponMsgTV.setTextColor(getResources().getColor(R.color.red));
                                        couponMsgTV.setText(couponModel.getError());
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(RestError restError) {
                            ApiClient.showErrorDialogOnFragment(ShoppingCartActivity.this, false, getString(R.string.order_error));
                        }
                    });
        } else {
            ApiClient.showErrorDialogOnFragment(ShoppingCartActivity.this, false, getString(R.string.order_error));
        }
    }

    /**
     * Makes everything from the second sentence of the success text onward a link that removes the
     * coupon. With "Coupon applied. Remove", splitting on periods gives " Remove", found at index
     * 15, so characters 15 to the end are clickable. The string must contain a period followed by
     * more text, or check[1] throws; the span starts where that text first occurs.
     */
    private void setRemoveCouponView() {
        String sucessStatus = getResources().getString(R.string.coupon_sucess_msg);
        String[] check = sucessStatus.split("\\.");
        SpannableString spanText = new SpannableString(sucessStatus);
        if (couponMsgTV.getVisibility() == View.VISIBLE) {
            ClickableSpan removeCoupon = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    removeCoupon();
                }
            };
            spanText.setSpan(removeCoupon, sucessStatus.indexOf(check[1]),
                    sucessStatus.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        couponMsgTV.setText(spanText);
        // LinkMovementMethod is what lets the clickable span receive taps.
        couponMsgTV.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Public because the clickable span, onResume and both updateCart overloads call it; it resets
     * the discount, recomputes the totals and hides the discount row.
     */
    public void removeCoupon() {
        calculationAfterRemoveCoupon();
        discountLayout.setVisibility(View.GONE);
    }

    private void calculationAfterRemoveCoupon() {
        couponApplyBTN.setEnabled(true);
        couponCodeET.setEnabled(true);
        // Clearing the field fires the text watcher, which also resets the red background and
        // hides the message.
        if (!TextUtils.isEmpty(couponCodeET.getText())) {
            couponCodeET.setText("");
        }
        // This raw number is replaced by the formatted subtotal when handleSettings runs at the
        // end.
        subTotalTV.setText(String.valueOf(EstoreUtils.getSubTotalAmount()));
        discountValue = 0.0;
        // EstoreUtils keeps its own copy of the discount, set here and in calculateDiscount, so
        // both copies are zeroed together.
        EstoreUtils.setDiscountAmount(discountValue);
        couponMsgTV.setVisibility(View.GONE);
        handleSettings();
    }

    /**
     * Shows the discount as the currency in parentheses followed by a minus sign and the amount
     * read back from EstoreUtils; this row takes its currency from the app config, while the other
     * rows use globalSingleton.getCurrency().
     */
    private void setDiscountItemViews() {
        discountLayout.setVisibility(View.VISIBLE);
        discountLabel.setText(getResources().getString(R.string.discount) + " :");
        String discount = "(" + globalSingleton.getAppConfigModel().getCurrency() + ") -" + formatter.format(EstoreUtils.getmDiscountAmount());
        discountTextView.setText(discount, TextView.BufferType.SPANNABLE);
    }

    /**
     * Discount type "0" is a fixed amount and "1" a percentage of the undiscounted subtotal,
     * capped by the maximum discount when one is given. For a subtotal of 200 at 15% the raw
     * discount is 30; a cap of 25 lowers it to 25, leaving a discounted subtotal of 175 to compare
     * with the minimum cart value. Other types, or a parse failure, keep the previous
     * discountValue.
     */
    private void calculateDiscount() {
        if (couponModel != null) {
            if (couponModel.getInfo() != null && couponModel.getInfo().getDiscountType() != null) {
                if (couponModel.getInfo().getDiscountType().equalsIgnoreCase("0")) {
                    try {
                        discountValue = Utility.parseDecimal(couponModel.getInfo().getDiscountAmount());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (couponModel.getInfo().getDiscountType().equalsIgnoreCase("1")) {
                    try {
                        discountValue = (EstoreUtils.getSubTotalAmount() * Utility.parseDecimal(couponModel.getInfo().getDiscountAmount())) / 100;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    if (couponModel.getInfo().getMaxDiscountAvailable() != null && Utility.parseDecimal(couponModel.getInfo().getMaxDiscountAvailable()) < discountValue) {
                        discountValue = Utility.parseDecimal(couponModel.getInfo().getMaxDiscountAvailable());
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Both the amount and the coupon id are stored in EstoreUtils;
                // continue_shopping_listener stores the id again before leaving.
                EstoreUtils.setDiscountAmount(discountValue);
                EstoreUtils.setCouponId(couponModel.getInfo().getCouponId());
                discountedSubTotal = EstoreUtils.getSubTotalAmount() - discountValue;
                try
                {
                    if (discountedSubTotal < Utility.parseDecimal(verifiedDataModel.getEstoreSettings().getMinimumCartValue())) {
                        canCheckOut = false;
                    } else {
                        canCheckOut = true;
                    }
                }
                catch (ParseException ex)
                {
                    ex.printStackTrace();
                }
                // Redraws every total now that EstoreUtils holds the new discount.
                handleSettings();
            }
        }
    }

    /**
     * One category per cart item, in cart order, with repeats kept when several items share a
     * category.
     */
    private ArrayList<String> getCategoryIds() {
        ArrayList<String> categoryIds = new ArrayList<>();
        ArrayList<EstoreProductModel> cartList = CreateAppApplication.selected_cart_list;
        for (EstoreProductModel cartObject : cartList) {
            categoryIds.add(cartObject.getProductCategory());
        }
        return categoryIds;
    }

    /**
     * The coupon row is shown only when the verify response allows coupons. The footer's totals
     * block is then 55% of the device height and placed below the coupon row; otherwise it is 40%
     * and placed below emptyview.
     */
    private void handleCoupon() {
        if (verifiedDataModel != null && verifiedDataModel.isCoupon()) {
            couponLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (deviceHeight * .55f));
            params.addRule(RelativeLayout.ABOVE, R.id.buttonLayout);
            params.addRule(RelativeLayout.BELOW, R.id.coupon_layout_view);
            deliveryLayout.setLayoutParams(params);
        } else {
            couponLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (deviceHeight * .4f));
            params.addRule(RelativeLayout.ABOVE, R.id.buttonLayout);
            params.addRule(RelativeLayout.BELOW, R.id.emptyview);
            deliveryLayout.setLayoutParams(params);
        }
    }

    /**
     * Asks the server to check every cart product, sending the ids joined by commas, so products
     * 12, 7 and 30 become "12,7,30"; an empty cart sends an empty string. The answer arrives in
     * this class's onSuccess as an EstoreVerifyItemsModel.
     */
    private void verifyDataApi() {
        StringBuilder itemIds = new StringBuilder();
        ArrayList<EstoreProductModel> inCartList = CreateAppApplication.selected_cart_list;
        for (int i = 0; i < inCartList.size(); i++) {
            itemIds.append("" + inCartList.get(i).getProductId());
            //This step is to not add , in the end of the list.
            if (i != (inCartList.size() - 1)) {
                itemIds.append(",");
            }
        }

        String ItemIdString = itemIds.toString();

        ApiClient.ModuleManagement.getEstoreVerifyItems(ShoppingCartActivity.this, genericProgressDialog,
                ApiParameters.getAppUserId(ShoppingCartActivity.this),
                GlobalSingleton.getInstance().getAppConfigModel().getApplicationId(),
                GlobalSingleton.currentlyRelationId, ItemIdString, this);

    }

    /**
     * An empty cart shows the empty-cart layout and hides checkout and the totals block; otherwise
     * handleSettings redraws every total.
     */
    public void updateTotalAmountView() {

        RelativeLayout emptyCartLayout = (RelativeLayout) findViewById(R.id.empty_cart_layout);
        ConstraintLayout checkOutLayout = (ConstraintLayout) findViewById(R.id.delivery_layout);
        if (CreateAppApplication.selected_cart_list.isEmpty()) {
            emptyCartLayout.setVisibility(View.VISIBLE);
            checkoutButton.setVisibility(View.GONE);
            checkOutLayout.setVisibility(View.GONE);
        } else {
            handleSettings();
        }

    }

    /**
     * Draws the delivery, handling, grand total, free-shipping hint, subtotal and tax rows from
     * the static settings in EstoreCategoryListActivity. When IS_FREE is set and the discounted
     * subtotal reaches MINIMUM_CART_VALUE, shipping is hidden; otherwise SHIPPING_TYPE picks the
     * layout. A shipping type outside 1 to 4, such as the 0 stored when the server sends none,
     * matches no case and leaves the delivery rows as they were.
     */
    public void handleSettings() {
        // Recomputes the weight price from the cached tiers because the total weight changes with
        // the cart's contents; a weightless cart costs nothing. With tiers 0, 5 and 10 charging 3,
        // 6 and 9 and a total weight of 7, the price is 6.
        if (weightOverList != null) {
            EstoreCategoryListActivity.TOTAL_WEIGHT = EstoreUtils.getTotalWeight();
            if (EstoreCategoryListActivity.TOTAL_WEIGHT > 0.0) {
                double dWeightPrice = sortAndCalculateWeight(weightOverList, map);
                weightPrice = dWeightPrice;
            } else {
                weightPrice = 0.0;
            }
        }
        if (EstoreCategoryListActivity.IS_FREE != 0) {
            // Threshold reached: every delivery, handling and weight row is hidden and the grand
            // total uses NO_DELIVERY.
            if (EstoreUtils.getDiscountedSubTotalAmount() >= EstoreCategoryListActivity.MINIMUM_CART_VALUE) {
                deliveryCheckBox.setVisibility(View.INVISIBLE);
                deliveryCheckBoxTV.setVisibility(View.INVISIBLE);
                deliveryTextValue.setVisibility(View.INVISIBLE);
                deliveryTitleTV.setVisibility(View.GONE);
                deliveryTV.setVisibility(View.GONE);

                if (handlingTitleTV != null && handlingTV != null) {
                    handlingTitleTV.setVisibility(View.GONE);
                    handlingTV.setVisibility(View.GONE);
                }

                weightTitleTV.setVisibility(View.GONE);
                weightTV.setVisibility(View.GONE);
                grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreUtils.getCartTotal(NO_DELIVERY)), TextView.BufferType.SPANNABLE);
                deliveryTitleTV.setText(getResources().getString(R.string.shopping_cart_shipping_charges));
                deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreUtils.getProductDeliveryTotal(NO_DELIVERY)), TextView.BufferType.SPANNABLE);
            } else {
                deliveryTitleTV.setVisibility(View.VISIBLE);
                deliveryTV.setVisibility(View.VISIBLE);

                // Shipping type 1: per-product charges, 2: flat price, 3: by weight, 4: free
                switch (EstoreCategoryListActivity.SHIPPING_TYPE) {
                    case 4:
                        deliveryCheckBox.setVisibility(View.INVISIBLE);
                        deliveryCheckBoxTV.setVisibility(View.INVISIBLE);
                        deliveryTextValue.setVisibility(View.INVISIBLE);
                        deliveryTitleTV.setVisibility(View.GONE);
                        deliveryTV.setVisibility(View.GONE);

                        weightTitleTV.setVisibility(View.GONE);
                        weightTV.setVisibility(View.GONE);
                        if (handlingTitleTV != null && handlingTV != null) {
                            handlingTitleTV.setVisibility(View.GONE);
                            handlingTV.setVisibility(View.GONE);
                        }
                        grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreUtils.getCartTotal(NO_DELIVERY)), TextView.BufferType.SPANNABLE);
                        break;
                    // Flat shipping shows SHIPPING_PRICE in the delivery row, while the grand
                    // total comes from getCartTotal with NO_DELIVERY.
                    case 2:
                        deliveryCheckBox.setVisibility(View.INVISIBLE);
                        deliveryCheckBoxTV.setVisibility(View.INVISIBLE);
                        deliveryTextValue.setVisibility(View.INVISIBLE);
                        deliveryTitleTV.setText(getString(R.string.shopping_cart_shipping_charges));
                        deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreCategoryListActivity.SHIPPING_PRICE), TextView.BufferType.SPANNABLE);
                        if (handlingTitleTV != null && handlingTV != null) {
                            handlingTitleTV.setVisibility(View.GONE);
                            handlingTV.setVisibility(View.GONE);
                        }
                        grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreUtils.getCartTotal(NO_DELIVERY)), TextView.BufferType.SPANNABLE);
                        break;
                    case 1:
                        // The express check box appears only when some item has an express charge,
                        // and its row shows that total.
                        if (EstoreUtils.getExpressDeliveryChargesTotal() > 0.0) {
                            deliveryCheckBox.setVisibility(View.VISIBLE);
                            deliveryCheckBoxTV.setVisibility(View.VISIBLE);
                            deliveryTextValue.setVisibility(View.VISIBLE);
                            deliveryTextValue.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreUtils.getExpressDeliveryChargesTotal()), TextView.BufferType.SPANNABLE);
                        } else {
                            deliveryCheckBox.setVisibility(View.GONE);
                            deliveryCheckBoxTV.setVisibility(View.GONE);
                            deliveryTextValue.setVisibility(View.GONE);
                        }
                        if (handlingTitleTV != null && handlingTV != null) {
                            handlingTitleTV.setVisibility(View.GONE);
                            handlingTV.setVisibility(View.GONE);
                        }
                        // setChecked here may fire a listener attached by an earlier
                        // handleSettings call, which updates deliveryType and the adapter.
                        if (Isdelivery) {
                            deliveryCheckBox.setChecked(true);
                        }
                        // With the box ticked, isExpress chooses between the express and normal
                        // totals; an unticked box always shows the normal ones.
                        if (deliveryCheckBox.isChecked()) {
                            if (!isExpress) {
                                grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreUtils.getCartTotal(NORMAL_DELIVERY)), TextView.BufferType.SPANNABLE);
                                deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreUtils.getProductDeliveryTotal(NORMAL_DELIVERY)), TextView.BufferType.SPANNABLE);
                                deliveryTitleTV.setText(getResources().getString(R.string.shopping_cart_shipping_charges));
                            }
                            if (isExpress) {
                                grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreUtils.getCartTotal(EXPRESS_DELIVERY)), TextView.BufferType.SPANNABLE);
                                deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreUtils.getProductDeliveryTotal(EXPRESS_DELIVERY)), TextView.BufferType.SPANNABLE);
                                deliveryTitleTV.setText(getResources().getString(R.string.shopping_cart_shipping_charges));
                            }
                        } else {
                            grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreUtils.getCartTotal(NORMAL_DELIVERY)), TextView.BufferType.SPANNABLE);
                            deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreUtils.getProductDeliveryTotal(NORMAL_DELIVERY)), TextView.BufferType.SPANNABLE);
                            deliveryTitleTV.setText(getResources().getString(R.string.shopping_cart_shipping_charges));
                        }

                        // The listener is replaced on every redraw. Ticking switches deliveryType
                        // to "express", shows the express totals and tells the adapter; unticking
                        // switches everything back to normal.
                        deliveryCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    deliveryType = "express";
                                    isExpress = true;
                                    grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreUtils.getCartTotal(EXPRESS_DELIVERY)), TextView.BufferType.SPANNABLE);
                                    deliveryTitleTV.setText(getResources().getString(R.string.shopping_cart_shipping_charges));
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreUtils.getProductDeliveryTotal(EXPRESS_DELIVERY)), TextView.BufferType.SPANNABLE);
                                } else {
                                    deliveryType = "normal";
                                    grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreUtils.getCartTotal(NORMAL_DELIVERY)), TextView.BufferType.SPANNABLE);
                                    deliveryTitleTV.setText(getResources().getString(R.string.shopping_cart_shipping_charges));
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreUtils.getProductDeliveryTotal(NORMAL_DELIVERY)), TextView.BufferType.SPANNABLE);
                                    isExpress = false;
                                }
                                shoppingCartAdapter.setIsExpress(isExpress);
                                shoppingCartAdapter.notifyDataSetChanged();
                            }
                        });
                        break;
                    // Weight shipping shows the handling fee and weightPrice in their own rows and
                    // adds both to the normal total; a normal total of 50, a fee of 5 and a weight
                    // price of 8 show a grand total of 63.
                    case 3:
                        deliveryCheckBox.setVisibility(View.INVISIBLE);
                        deliveryCheckBoxTV.setVisibility(View.INVISIBLE);
                        deliveryTextValue.setVisibility(View.INVISIBLE);
                        deliveryTitleTV.setVisibility(View.VISIBLE);
                        deliveryTV.setVisibility(View.VISIBLE);
                        weightTitleTV.setVisibility(View.GONE);
                        weightTV.setVisibility(View.GONE);
                        if (handlingTitleTV != null && handlingTV != null) {
                            handlingTitleTV.setVisibility(View.VISIBLE);
                            handlingTV.setVisibility(View.VISIBLE);
                        }
                        deliveryTitleTV.setText(getString(R.string.shopping_cart_shipping_charges));
                        EstoreCategoryListActivity.TOTAL_WEIGHT = EstoreUtils.getTotalWeight();

                        handlingTV.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreCategoryListActivity.HANDLING_FEE), TextView.BufferType.SPANNABLE);
                        deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(weightPrice), TextView.BufferType.SPANNABLE);
                        grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreUtils.getCartTotal(NORMAL_DELIVERY) + EstoreCategoryListActivity.HANDLING_FEE + weightPrice), TextView.BufferType.SPANNABLE);
                        break;
                }
            }
        } else if (EstoreCategoryListActivity.IS_FREE == 0) {
            // IS_FREE of 0 means no free-shipping threshold, so SHIPPING_TYPE alone decides the
            // layout.
            switch (EstoreCategoryListActivity.SHIPPING_TYPE) {
                case 4:
                    deliveryCheckBox.setVisibility(View.INVISIBLE);
                    deliveryCheckBoxTV.setVisibility(View.INVISIBLE);
                    deliveryTextValue.setVisibility(View.INVISIBLE);
                    deliveryTitleTV.setVisibility(View.GONE);
                    deliveryTV.setVisibility(View.GONE);
                    if (handlingTitleTV != null && handlingTV != null) {
                        handlingTitleTV.setVisibility(View.GONE);
                        handlingTV.setVisibility(View.GONE);
                    }

                    weightTitleTV.setVisibility(View.GONE);
                    weightTV.setVisibility(View.GONE);
                    grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreUtils.getCartTotal(NO_DELIVERY)), TextView.BufferType.SPANNABLE);
                    break;
                case 2:
                    deliveryCheckBox.setVisibility(View.INVISIBLE);
                    deliveryCheckBoxTV.setVisibility(View.INVISIBLE);
                    deliveryTextValue.setVisibility(View.INVISIBLE);
                    deliveryTitleTV.setVisibility(View.VISIBLE);
                    deliveryTV.setVisibility(View.VISIBLE);
                    deliveryTitleTV.setText(getString(R.string.shopping_cart_shipping_charges));
                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreCategoryListActivity.SHIPPING_PRICE), TextView.BufferType.SPANNABLE);
                    if (handlingTitleTV != null && handlingTV != null) {
                        handlingTitleTV.setVisibility(View.GONE);
                        handlingTV.setVisibility(View.GONE);
                    }
                    grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreUtils.getCartTotal(NO_DELIVERY)), TextView.BufferType.SPANNABLE);
                    break;
                case 1:
                    // Per-product shipping splits three ways: any express charge shows the
                    // delivery rows with the optional express box; no charge of either kind hides
                    // them; normal charges alone show the normal row without the box. Together the
                    // three tests cover every pair of totals.
                    if (EstoreUtils.getProductDeliveryTotal(EXPRESS_DELIVERY) > 0.0) {
                        if (EstoreUtils.getExpressDeliveryChargesTotal() > 0.0) {
                            deliveryCheckBox.setVisibility(View.VISIBLE);
                            deliveryCheckBoxTV.setVisibility(View.VISIBLE);
                            deliveryTextValue.setVisibility(View.VISIBLE);
                            deliveryTextValue.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreUtils.getExpressDeliveryChargesTotal()), TextView.BufferType.SPANNABLE);
                        } else {
                            deliveryCheckBox.setVisibility(View.GONE);
                            deliveryCheckBoxTV.setVisibility(View.GONE);
                            deliveryTextValue.setVisibility(View.GONE);
                        }
                        deliveryTitleTV.setVisibility(View.VISIBLE);
                        deliveryTV.setVisibility(View.VISIBLE);
                        if (handlingTitleTV != null && handlingTV != null) {
                            handlingTitleTV.setVisibility(View.GONE);
                            handlingTV.setVisibility(View.GONE);
                        }
                        if (Isdelivery) {
                            deliveryCheckBox.setChecked(true);
                        }
                        if (deliveryCheckBox.isChecked()) {
                            if (!isExpress) {
                                grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreUtils.getCartTotal(NORMAL_DELIVERY)), TextView.BufferType.SPANNABLE);
                                deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreUtils.getProductDeliveryTotal(NORMAL_DELIVERY)), TextView.BufferType.SPANNABLE);
                                deliveryTitleTV.setText(getResources().getString(R.string.shopping_cart_shipping_charges));
                            }
                            if (isExpress) {
                                deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreUtils.getProductDeliveryTotal(EXPRESS_DELIVERY)), TextView.BufferType.SPANNABLE);
                                deliveryTitleTV.setText(getResources().getString(R.string.shopping_cart_shipping_charges));
                                grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreUtils.getCartTotal(EXPRESS_DELIVERY)), TextView.BufferType.SPANNABLE);
                            }
                        } else {
                            grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreUtils.getCartTotal(NORMAL_DELIVERY)), TextView.BufferType.SPANNABLE);
                            deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreUtils.getProductDeliveryTotal(NORMAL_DELIVERY)), TextView.BufferType.SPANNABLE);
                            deliveryTitleTV.setText(getResources().getString(R.string.shopping_cart_shipping_charges));
                        }

                        deliveryCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    deliveryType = "express";
                                    isExpress = true;
                                    grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreUtils.getCartTotal(EXPRESS_DELIVERY)), TextView.BufferType.SPANNABLE);
                                    deliveryTitleTV.setText(getResources().getString(R.string.shopping_cart_shipping_charges));
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreUtils.getProductDeliveryTotal(EXPRESS_DELIVERY)), TextView.BufferType.SPANNABLE);
                                } else {
                                    deliveryType = "normal";
                                    grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreUtils.getCartTotal(NORMAL_DELIVERY)), TextView.BufferType.SPANNABLE);
                                    deliveryTitleTV.setText(getResources().getString(R.string.shopping_cart_shipping_charges));
                                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreUtils.getProductDeliveryTotal(NORMAL_DELIVERY)), TextView.BufferType.SPANNABLE);
                                    isExpress = false;
                                }
                                shoppingCartAdapter.setIsExpress(isExpress);
                                shoppingCartAdapter.notifyDataSetChanged();
                            }
                        });
                    } else if (EstoreUtils.getProductDeliveryTotal(NORMAL_DELIVERY) <= 0.0 && EstoreUtils.getProductDeliveryTotal(EXPRESS_DELIVERY) <= 0) {
                        // Nothing to charge: the delivery rows and the express box are hidden, and
                        // the grand total uses the normal mode.
                        deliveryCheckBox.setVisibility(View.GONE);
                        deliveryCheckBoxTV.setVisibility(View.GONE);
                        deliveryTitleTV.setVisibility(View.GONE);
                        deliveryTV.setVisibility(View.GONE);
                        if (handlingTitleTV != null && handlingTV != null) {
                            handlingTitleTV.setVisibility(View.GONE);
                            handlingTV.setVisibility(View.GONE);
                        }
                        grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreUtils.getCartTotal(NORMAL_DELIVERY)), TextView.BufferType.SPANNABLE);
                    } else if (EstoreUtils.getProductDeliveryTotal(NORMAL_DELIVERY) > 0.0 && EstoreUtils.getProductDeliveryTotal(EXPRESS_DELIVERY) <= 0.0) {
                        deliveryCheckBox.setVisibility(View.GONE);
                        deliveryCheckBoxTV.setVisibility(View.GONE);
                        deliveryTextValue.setVisibility(View.GONE);
                        deliveryTitleTV.setVisibility(View.VISIBLE);
                        deliveryTV.setVisibility(View.VISIBLE);
                        if (handlingTitleTV != null && handlingTV != null) {
                            handlingTitleTV.setVisibility(View.GONE);
                            handlingTV.setVisibility(View.GONE);
                        }
                        grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreUtils.getCartTotal(NORMAL_DELIVERY)), TextView.BufferType.SPANNABLE);
                        deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreUtils.getProductDeliveryTotal(NORMAL_DELIVERY)), TextView.BufferType.SPANNABLE);
                        deliveryTitleTV.setText(getResources().getString(R.string.shopping_cart_shipping_charges));
                    }
                    break;
                case 3:
                    deliveryCheckBox.setVisibility(View.INVISIBLE);
                    deliveryCheckBoxTV.setVisibility(View.INVISIBLE);
                    deliveryTextValue.setVisibility(View.INVISIBLE);
                    deliveryTitleTV.setVisibility(View.VISIBLE);
                    deliveryTV.setVisibility(View.VISIBLE);
                    weightTitleTV.setVisibility(View.GONE);
                    weightTV.setVisibility(View.GONE);
                    if (handlingTitleTV != null && handlingTV != null) {
                        handlingTitleTV.setVisibility(View.VISIBLE);
                        handlingTV.setVisibility(View.VISIBLE);
                    }
                    deliveryTitleTV.setText(getString(R.string.shopping_cart_shipping_charges));
                    EstoreCategoryListActivity.TOTAL_WEIGHT = EstoreUtils.getTotalWeight();

                    deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(weightPrice), TextView.BufferType.SPANNABLE);
                    handlingTV.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreCategoryListActivity.HANDLING_FEE), TextView.BufferType.SPANNABLE);
                    grandTotalTextView.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreUtils.getCartTotal(NORMAL_DELIVERY) + EstoreCategoryListActivity.HANDLING_FEE + weightPrice), TextView.BufferType.SPANNABLE);
                    break;
            }
        }
        // The free-shipping hint uses the subtotal after discount, as the branch above does. Free
        // shipping (type 4) hides the hint.
        if (EstoreCategoryListActivity.SHIPPING_TYPE == 4) {
            settingTitleTV.setVisibility(View.GONE);
            settingTypeTV.setVisibility(View.GONE);
        } else if (EstoreCategoryListActivity.IS_FREE != 0) {
            if (EstoreUtils.getDiscountedSubTotalAmount() >= EstoreCategoryListActivity.MINIMUM_CART_VALUE) {
                settingTitleTV.setTextColor(getResources().getColor(R.color.estore_green));
                settingTitleTV.setVisibility(View.VISIBLE);
                settingTypeTV.setVisibility(View.VISIBLE);
                settingTitleTV.setText(getString(R.string.free));
                settingTypeTV.setText(getString(R.string.shipping));
            } else {
                settingTitleTV.setTextColor(getResources().getColor(R.color.estore_green));
                settingTitleTV.setVisibility(View.VISIBLE);
                settingTypeTV.setVisibility(View.GONE);
                // Amount still needed for free shipping; a threshold of 100 with a discounted
                // subtotal of 80 asks the user to spend 20 more.
                Double spendForGetDelivery = EstoreCategoryListActivity.MINIMUM_CART_VALUE - EstoreUtils.getDiscountedSubTotalAmount();
                settingTitleTV.setText(getString(R.string.spend) + " " + globalSingleton.getCurrency() + " "
                        + formatter.format(spendForGetDelivery)
                        + " " + getString(R.string.more_to_get_free_shiping));
            }
        } else {
            settingTitleTV.setVisibility(View.GONE);
            settingTypeTV.setVisibility(View.GONE);
        }

        // The subtotal row shows the amount before any coupon; the discount has its own row.
        subTotalTV.setText(" (" + globalSingleton.getCurrency() + ") "
                + formatter.format(EstoreUtils.getSubTotalAmount()), TextView.BufferType.SPANNABLE);

        // The tax row appears only for a positive tax total. TAX_PERCENTAGE is a double, so a rate
        // of 10 prints as "10.0%:" after the label.
        if (EstoreUtils.getTotalTaxes() > 0.0f) {
            taxTitleTV.setVisibility(View.VISIBLE);
            taxTitleTV.setText(getString(R.string.gst_estore) + " " + EstoreCategoryListActivity.TAX_PERCENTAGE + "%:");
            taxTV.setVisibility(View.VISIBLE);
            taxTV.setText(" (" + globalSingleton.getCurrency() + ") " + formatter.format(EstoreUtils.getTotalTaxes()), TextView.BufferType.SPANNABLE);
        } else {
            taxTitleTV.setVisibility(View.GONE);
            taxTV.setVisibility(View.GONE);
        }

    }

    /**
     * While the soft keyboard is open, hides the totals block and the button bar, leaving the
     * screen to the list rows. They come back when the keyboard closes. Each call adds a new
     * watcher on the button bar.
     */
    public void handleKeyboard() {
        SoftKeyboardStateWatcher softKeyboardStateWatcher = new SoftKeyboardStateWatcher(bottomButtonLayout);
        softKeyboardStateWatcher.addSoftKeyboardStateListener(new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                deliveryLayout.setVisibility(View.GONE);
                bottomButtonLayout.setVisibility(View.GONE);
                shoppingCartAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSoftKeyboardClosed() {
                deliveryLayout.setVisibility(View.VISIBLE);
                bottomButtonLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Finishes this screen when a local "clear_estore" broadcast arrives; the filter admits only
     * that action, so getAction() is not null here.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("clear_estore")) {
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregister since the activity is about to be closed.
        LocalBroadcastManager.getInstance(ShoppingCartActivity.this).unregisterReceiver(mReceiver);
    }

    /**
     * Saves the express choice app-wide before closing, so the next cart screen starts from it.
     */
    @Override
    public void onBackPressed() {
        CreateAppApplication.isExpress = isExpress;
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * When EstoreUtils.productDetail is set, the coupon id is kept in EstoreUtils and the user
     * returns to that product. ProductDescriptionActivity is opened only when it holds no product.
     * Otherwise this behaves like the back button, which also saves the express choice.
     */
    public void continue_shopping_listener(View v) {
        Utility.hideSoftKeypad(this);
        MixPanelAnalytics.submitContinueShoppingData(getString(R.string.app_name),
                MixPanelAnalytics.getCurrentDate(),
                true, null);
        if (EstoreUtils.productDetail != null) {
            if (couponModel != null && couponModel.getInfo() != null) {
                EstoreUtils.setCouponId(couponModel.getInfo().getCouponId());
            }
            // The receiver is unregistered before leaving so a "clear_estore" broadcast no longer
            // reaches this finishing screen.
            LocalBroadcastManager.getInstance(ShoppingCartActivity.this).unregisterReceiver(mReceiver);
            if (ProductDescriptionActivity.getProductDetail() == null) {
                Intent bIntent = new Intent(getApplicationContext(), ProductDescriptionActivity.class);
                ProductDescriptionActivity.setProductDetailModel(EstoreUtils.productDetail);
                startActivity(bIntent);
            }
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            onBackPressed();
        }
    }

    /**
     * Checkout needs a chosen country (getCountry() above -1); otherwise the spinner shows an
     * error and takes focus. A signed-in user's cart is reloaded first and a guest's is verified
     * directly. Either way, isCheckoutClicked makes the verify response in onSuccess continue to
     * checkout.
     */
    public void checkout_listener(View v) {
        if (globalSingleton.getCountry() > -1) {
            isCheckoutClicked = true;
            String app_user_id = ApiParameters.getAppUserId(this);
            if (!TextUtils.isEmpty(app_user_id)) {
                refreshItemListApi(isCheckoutClicked);
            } else {
                verifyDataApi();
            }
        } else {
            s_country_spinner.setError(getString(R.string.countryRequired));
            s_country_spinner.requestFocus();
        }
    }

    /**
     * Opens checkout only when every item is available and no selected quantity exceeds stock,
     * sending the same extras as moveToCheckoutScreen; otherwise the quantity error stays up for
     * eight seconds.
     */
    private void checkout() {
        setCheckoutStatus();
        if (getCheckoutStatus() && getQuantityCheckoutStatus()) {


            Intent checkoutIntent = new Intent(getApplicationContext(), CheckoutActivity1.class);
            checkoutIntent.putExtra("address", CreateAppApplication.delivery_address);
            checkoutIntent.putExtra("deliveryType", deliveryType);
            checkoutIntent.putExtra("isExpress", isExpress);
            startActivity(checkoutIntent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            SnackBar snackbar = new SnackBar(this,
                    getString(R.string.qty_error),
                    getString(R.string.ok),
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                        }
                    });
            snackbar.setDismissTimer(8000);
            snackbar.show();
        }
    }


    /***
     * Removes the item at the given position and refreshes the totals.
     * @param position of object
     * @param removeFromServer true to remove the item on the server first
     */
    public void updateCart(int position, boolean removeFromServer) {
        // With removeFromServer, the row goes only after the server confirms, so the redraw and
        // coupon reset here run against the unchanged list and the callback redraws again.
        mPosition = position;
        if (removeFromServer) {
            removeItemFromServer(position);
        } else {
            removeItemFromCart(position);
        }
        updateTotalAmountView();
        removeCoupon();
    }

    /**
     * Redraws totals for a changed row without removing it; the coupon is dropped, so the user
     * must apply it again against the new subtotal.
     */
    public void updateCart(int position) {
        mPosition = position;
        updateTotalAmountView();
        removeCoupon();
    }

    /**
     * Deletes the server cart row by the product's cart id. On success it removes the row at
     * mPosition locally and redraws. On error the item stays and the error dialog is shown.
     */
    private void removeItemFromServer(int position) {
        ApiClient.ModuleManagement.removeCartItem(ShoppingCartActivity.this, genericProgressDialog,
                CreateAppApplication.selected_cart_list.get(position).getCartId(),
                ApiParameters.getAppId(ShoppingCartActivity.this),
                ApiParameters.getAppUserId(this), new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object obj) {
                        removeItemFromCart(mPosition);
                        updateTotalAmountView();
                        shoppingCartAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(RestError restError) {
                        ApiClient.showErrorDialog(ShoppingCartActivity.this);
                    }
                });
    }

    /**
     * Same conversion as updateItemsApi, run before checkout. With checkout true, a non-empty cart
     * is verified and onSuccess then continues to checkout, while an empty one only redraws into
     * the empty-cart view. An error from this request shows nothing.
     */
    private void refreshItemListApi(final boolean checkout) {
        ApiClient.ModuleManagement.getCartItemsList(this, null, ApiParameters.getAppId(this), ApiParameters.getAppUserId(this), new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object obj) {
                if (obj != null && obj instanceof GetCartResponse) {
                    try {
                        cartItemsList = ((GetCartResponse) obj).getData();
                        if (cartItemsList != null) {
                            cartItems = new ArrayList<EstoreProductModel>();
                            int size = cartItemsList.size();
                            for (int i = 0; i < size; i++) {
                                cartItems.add(cartItemsList.get(i).getItems());
                                cartItems.get(i).setSelectedQuantity(cartItemsList.get(i).getItems().getSelectedQuantity());
                                cartItems.get(i).setCartId(cartItemsList.get(i).getCartId());

                            }
                            Utility.getFilteredList(cartItems);
                        } else {
                            CreateAppApplication.selected_cart_list.clear();
                        }
                        shoppingCartAdapter.notifyDataSetChanged();
                        if (checkout) {
                            if (CreateAppApplication.selected_cart_list.size() > 0) {
                                verifyDataApi();
                            } else {
                                updateTotalAmountView();
                            }
                        }
                    } catch (Exception e) {
                        ApiClient.showErrorDialog(ShoppingCartActivity.this);
                    }
                }
            }

            @Override
            public void onError(RestError restError) {

            }
        });
    }

    private void removeItemFromCart(int position) {
        // Guests keep their cart in CartItemTable, so the row is deleted there too; a signed-in
        // user's row is deleted on the server by removeItemFromServer.
        if (TextUtils.isEmpty(ApiParameters.getAppUserId(this))) {
            CartItemTable cartItemsTblObj = new CartItemTable();
            cartItemsTblObj.deleteItem(CreateAppApplication.selected_cart_list.get(position));
        }
        // Verify entries for the removed product are dropped, so setCheckoutStatus and
        // getQuantityCheckoutStatus no longer count it; this needs a verify response to have
        // arrived.
        for (int i = 0; i < verifiedDataModel.getInfo().size(); i++) {
            if (CreateAppApplication.selected_cart_list.get(position).getProductId() == Integer.parseInt(verifiedDataModel.getInfo()
                    .get(i).getProductId())) {
                verifiedDataModel.getInfo().remove(i);
            }
        }
        EstoreProductModel product = CreateAppApplication.selected_cart_list.get(position);
        // The analytics event is sent before the product leaves the list, since it reads the name
        // and price from it.
        MixPanelAnalytics.submitEStoreRemoveData(product.getProductName(), getString(R.string.app_name), product.getPrice(), MixPanelAnalytics.getCurrentDate(), true, null);
        CreateAppApplication.selected_cart_list.remove(position);
        shoppingCartAdapter.notifyDataSetChanged();
    }

    /**
     * Handles both responses sent to this class. A verify response first copies server values into
     * the cart items, rebuilds the adapter and sizes the footer. It then stores the store settings
     * in static fields, and the redraw at the end must follow those settings. A weight-shipping
     * response fills the country spinner, and anything else shows the error dialog.
     */
    @Override
    public void onSuccess(Object obj) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        if (obj != null && obj instanceof EstoreVerifyItemsModel) {
            verifiedDataModel = (EstoreVerifyItemsModel) obj;
            updateDataFromServer();
            verifyLocalData();
            genericProgressDialog.dismiss();
            handleCoupon();
            // Defaults: shipping type 0 matches no case in handleSettings, missing price, minimum
            // and tax become 0.0, and a missing IS_FREE becomes 0. A price or minimum that fails
            // to parse keeps its previous value.
            if (verifiedDataModel.getEstoreSettings().getShippingType() != null) {
                EstoreCategoryListActivity.SHIPPING_TYPE = verifiedDataModel.getEstoreSettings().getShippingType();
            } else {
                EstoreCategoryListActivity.SHIPPING_TYPE = 0;
            }

            if (verifiedDataModel.getEstoreSettings().getPaymentMethod() != null) {
                PAYMENT_METHOD = verifiedDataModel.getEstoreSettings().getPaymentMethod();
            } else {
                PAYMENT_METHOD = verifiedDataModel.new PaymentMethod();
                PAYMENT_METHOD.setIsPaypal("1");
                PAYMENT_METHOD.setIsCOD("0");
            }

            if (verifiedDataModel.getEstoreSettings().getShippingPrice() != null) {
                try {
                    EstoreCategoryListActivity.SHIPPING_PRICE = Utility.parseDecimal(verifiedDataModel.getEstoreSettings().getShippingPrice());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                EstoreCategoryListActivity.SHIPPING_PRICE = 0.0;
            }
            if (verifiedDataModel.getEstoreSettings().getIsFree() != null) {
                EstoreCategoryListActivity.IS_FREE = Integer.parseInt(verifiedDataModel.getEstoreSettings().getIsFree());
            } else {
                EstoreCategoryListActivity.IS_FREE = 0;
            }
            if (verifiedDataModel.getEstoreSettings().getMinimumCartValue() != null) {
                try {
                    EstoreCategoryListActivity.MINIMUM_CART_VALUE = Utility.parseDecimal(verifiedDataModel.getEstoreSettings().getMinimumCartValue());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                EstoreCategoryListActivity.MINIMUM_CART_VALUE = 0.0;
            }
            if (verifiedDataModel.getEstoreSettings().getGstPercentage() != null) {
                // In this class TAX_PERCENTAGE only labels the tax row; the tax amount itself
                // comes from EstoreUtils.getTotalTaxes().
                EstoreCategoryListActivity.TAX_PERCENTAGE = Double.parseDouble(verifiedDataModel.getEstoreSettings().getGstPercentage());
            } else {
                EstoreCategoryListActivity.TAX_PERCENTAGE = 0.0;
            }

            // Every row except the discount reads its currency symbol from here.
            GlobalSingleton.getInstance().setCurrency(verifiedDataModel.getCurrency());
            // Checkout continuation: the flag is cleared first so later verify responses only
            // redraw. Availability and stock are checked against this fresh response; a failure
            // shows the quantity error for eight seconds, and a price change asks before
            // continuing.
            if (isCheckoutClicked) {
                isCheckoutClicked = false;
                setCheckoutStatus();
                if (getCheckoutStatus() && getQuantityCheckoutStatus()) {
                    if (arePricesUnchanged()) {
                        moveToCheckoutScreen();
                    } else {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ShoppingCartActivity.this);
                        alertDialog.setMessage(getString(R.string.prices_changed));
                        alertDialog.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                moveToCheckoutScreen();
                                dialog.dismiss();
                            }
                        });
                        // The dialog cannot be dismissed by back or outside taps; the user must
                        // answer yes to go to checkout or no to stay.
                        alertDialog.setCancelable(false);
                        AlertDialog dialog1 = alertDialog.create();
                        dialog1.show();
                    }
                } else {
                    SnackBar snackbar = new SnackBar(this,
                            getString(R.string.qty_error),
                            getString(R.string.ok),
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                }
                            });
                    snackbar.setDismissTimer(8000);
                    snackbar.show();
                }
            }
            shoppingCartAdapter.notifyDataSetChanged();
            updateTotalAmountView();
        } else if (obj != null && obj instanceof WeightShippingModel) {
            // The chosen country's rates are worked out later by CalculateWeight from the rate and
            // default lists captured by the listener below.
            WeightShippingModel responseModel = (WeightShippingModel) obj;
            WeightShippingModel.Info info = responseModel.getInfo();
            selectedCountryList = new ArrayList<>();
            selectedCountryList = info.getSelectedCountries();
            ArrayList<WeightShippingModel.RateShipping> rateShippingList = info.getRateShipping();
            ArrayList<WeightShippingModel.DefaultShipping> defaultShippingList = info.getDefaultShipping();

            if (selectedCountryList != null && selectedCountryList.size() > 0) {
                s_country_spinner.setAdapter(new EstoreCountryAdapter(ShoppingCartActivity.this, selectedCountryList));
                s_country_spinner
                        .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(
                                    AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {

                                if (position != -1) {
                                    if (!selectedCountryList.isEmpty()) {
                                        System.out.println("selected item " + selectedCountryList.get(position).getCountryCode());
                                    }
                                }

                                // Weight based shipping needs the rate recalculated for the chosen country
                                if (EstoreCategoryListActivity.SHIPPING_TYPE == 3) {
                                    if (position > -1) {
                                        globalSingleton.setCountry(position);
                                        globalSingleton.setCountryCode(selectedCountryList.get(position).getCountryCode());
                                        new CalculateWeight(selectedCountryList, rateShippingList, defaultShippingList, position).execute();
                                    } else {
                                        globalSingleton.setCountry(position);
                                        globalSingleton.setCountryCode("");
                                        weightPrice = 0.0;
                                        handleSettings();
                                    }
                                } else {
                                    // Other shipping types need no rate lookup, so the weight
                                    // price is zeroed and the totals are redrawn at once.
                                    if (position > -1) {
                                        globalSingleton.setCountry(position);
                                        globalSingleton.setCountryCode(selectedCountryList.get(position).getCountryCode());
                                        WeightShippingModel.SelectedCountry selectCountryObj =
                                                selectedCountryList.get(position);
                                        shippingcountryCode = selectCountryObj.getCountryName();
                                    } else {
                                        shippingcountryCode = "";
                                    }
                                    weightPrice = 0.0;
                                    handleSettings();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {
                            }
                        });
                // Restores the previously chosen country when its code is in the new list.
                if (checkIfSelectedCountryAvailable()) {
                    if (globalSingleton.getCountry() != -1) {
                        s_country_spinner.setSelection(globalSingleton.getCountry() + 1);
                    }
                }
            }
        } else {
            ApiClient.showErrorDialog(ShoppingCartActivity.this);
        }
    }

    /**
     * Carries the delivery address kept in CreateAppApplication, the delivery type and the express
     * flag to CheckoutActivity1.
     */
    private void moveToCheckoutScreen() {
        Intent checkoutIntent = new Intent(getApplicationContext(), CheckoutActivity1.class);
        checkoutIntent.putExtra("address", CreateAppApplication.delivery_address);
        checkoutIntent.putExtra("deliveryType", deliveryType);
        checkoutIntent.putExtra("isExpress", isExpress);
        startActivity(checkoutIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * A failure of the verify or weight-shipping request only closes the progress dialog; the
     * screen keeps whatever it showed.
     */
    @Override
    public void onError(RestError restError) {
        genericProgressDialog.dismiss();
    }

    private void verifyLocalData() {

        /*
         * Sets the adapter for cartListView, which shows the products added to the cart.
         */

        shoppingCartAdapter = new ShoppingCartAdapter(ShoppingCartActivity.this, genericProgressDialog);
        // A new adapter is built for each verify response and given the express flag and the
        // verify model.
        shoppingCartAdapter.setIsExpress(isExpress);
        shoppingCartAdapter.setVerifyModel(verifiedDataModel);
        cartListView.setAdapter(shoppingCartAdapter);
        cartListView.setFadingEdgeLength(0);
        cartListView.setCacheColorHint(0);
        // Row items can take focus, and descendants are offered focus before the list itself, so
        // controls inside rows can receive input.
        cartListView
                .setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        cartListView.setItemsCanFocus(true);
        shoppingCartAdapter.notifyDataSetChanged();

    }

    /**
     * False as soon as any verify entry is unavailable, so availabilities true, false, true stop
     * at the second; all available gives true, and an empty list leaves the previous value.
     */
    private void setCheckoutStatus() {
        ArrayList<EstoreVerifyItemsModel.Info> verifyModel = verifiedDataModel.getInfo();
        for (int i = 0; i < verifyModel.size(); i++) {
            if (verifyModel.get(i).getAvailable() == false) {
                checkoutStatus = false;
                break;
            } else {
                checkoutStatus = true;
            }
        }
    }

    /**
     * False when any cart product asks for more than the verify response's available quantity,
     * such as 5 selected against "3" available. It returns true only after at least one comparison
     * passes, so an empty cart or empty verify list gives false. The available quantity is parsed
     * only for entries whose id matches.
     */
    private boolean getQuantityCheckoutStatus() {
        boolean status = false;
        ArrayList<EstoreProductModel> cartList = CreateAppApplication.selected_cart_list;
        ArrayList<EstoreVerifyItemsModel.Info> verifyModel = verifiedDataModel.getInfo();
        for (int i = 0; i < verifyModel.size(); i++) {
            EstoreVerifyItemsModel.Info outOfStockItems = verifyModel.get(i);
            for (int k = 0; k < cartList.size(); k++) {
                if (cartList.get(k).getProductId() == Integer.parseInt(outOfStockItems.getProductId())
                        && Integer.parseInt(outOfStockItems.getAvailableQuantity()) < cartList.get(k).getSelectedQuantity()) {
                    return false;
                } else {
                    status = true;
                }
            }
        }
        return status;
    }

    public boolean getCheckoutStatus() {
        return checkoutStatus;
    }

    /**
     * Copies delivery charges, stock, description, express charge, price, group discount, image,
     * category and name from each available verify entry onto the cart product with the same id.
     * Products whose entry is unavailable keep their earlier values. Inside this branch
     * setIsNotAvailable always receives false. Ends by redrawing with the settings stored so far.
     */
    private void updateDataFromServer() {

        for (int i = 0; i < CreateAppApplication.selected_cart_list.size(); i++) {
            for (int j = 0; j < verifiedDataModel.getInfo().size(); j++) {
                if (CreateAppApplication.selected_cart_list.get(i).getProductId() ==
                        Integer.parseInt(verifiedDataModel.getInfo().get(j).getProductId())
                        && verifiedDataModel.getInfo().get(j).getAvailable()) {
                    CreateAppApplication.selected_cart_list.get(i).setDeliveryCharges(verifiedDataModel.getInfo().get(j).getDeliveryCharges());
                    CreateAppApplication.selected_cart_list.get(i).setAvailableQuantity(verifiedDataModel.getInfo().get(j).getAvailableQuantity());
                    CreateAppApplication.selected_cart_list.get(i).setDescription(verifiedDataModel.getInfo().get(j).getDescription());
                    CreateAppApplication.selected_cart_list.get(i).setExpressDeliveryCharges(verifiedDataModel.getInfo().get(j).getExpressDeliveryCharges());
                    CreateAppApplication.selected_cart_list.get(i).setIsNotAvailable(!verifiedDataModel.getInfo().get(j).getAvailable());
                    CreateAppApplication.selected_cart_list.get(i).setPrice(verifiedDataModel.getInfo().get(j).getPrice());
                    CreateAppApplication.selected_cart_list.get(i).setCutomerGroupDiscount(verifiedDataModel.getInfo().get(j).getCutomerGroupDiscount());
                    CreateAppApplication.selected_cart_list.get(i).setProductImage(verifiedDataModel.getInfo().get(j).getProductImage());
                    CreateAppApplication.selected_cart_list.get(i).setProductCategory(verifiedDataModel.getInfo().get(j).getProductCategory());
                    CreateAppApplication.selected_cart_list.get(i).setProductName(verifiedDataModel.getInfo().get(j).getProductName());

                }
            }
        }
        updateTotalAmountView();
    }

    /**
     * Binds the country spinner and requests the weight-shipping tables; the response fills the
     * spinner in onSuccess.
     */
    private void getWeightShipping() {
        s_country_spinner = (MaterialSpinner) findViewById(R.id.country_spinner);
        ApiClient.ModuleManagement.getEstoreWeightShipping(ShoppingCartActivity.this,
                genericProgressDialog,
                ApiParameters.getAppId(ShoppingCartActivity.this), this);

    }

    /**
     * Looks up the weight tiers for the chosen country off the main thread behind a
     * non-cancellable progress dialog, then redraws on the main thread. It writes weightOverList,
     * map and weightPrice on the activity itself, which handleSettings reuses to recompute the
     * price whenever the cart's weight changes.
     */
    class CalculateWeight extends AsyncTask<Void, Void, Double> {
        ArrayList<WeightShippingModel.SelectedCountry> selectedCountryList;
        ArrayList<WeightShippingModel.RateShipping> rateShippingList;
        ArrayList<WeightShippingModel.DefaultShipping> defaultShippingList;
        int position;
        ProgressDialog progressDialog;

        public CalculateWeight(ArrayList<WeightShippingModel.SelectedCountry> selectedCountryList,
                               ArrayList<WeightShippingModel.RateShipping> rateShippingList,
                               ArrayList<WeightShippingModel.DefaultShipping> defaultShippingList, int position) {
            this.selectedCountryList = selectedCountryList;
            this.rateShippingList = rateShippingList;
            this.defaultShippingList = defaultShippingList;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ShoppingCartActivity.this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Double doInBackground(Void... params) {
            try {
                WeightShippingModel.SelectedCountry selectCountryObj =
                        selectedCountryList.get(position);
                shippingcountryCode = selectCountryObj.getCountryCode();
                boolean isRateShipping = false;
                for (int j = 0, size = rateShippingList.size(); j < size; j++) {
                    // Country codes are matched exactly, case included. A match with an empty
                    // weight list still counts as rate shipping, so the default rates are not used
                    // and weightPrice keeps its previous value.
                    if (shippingcountryCode.equals(rateShippingList.get(j).getCountryCode())) {
                        isRateShipping = true;
                        ArrayList<WeightShippingModel.WeightList> weightList = rateShippingList.get(j).getWeightList();
                        if (weightList != null && weightList.size() > 0) {
                            int weightSize = weightList.size();
                            weightOverList = new ArrayList<>();
                            map = new HashMap<>();
                            for (int k = 0; k < weightSize; k++) {
                                WeightShippingModel.WeightList weightObj = weightList.get(k);
                                weightOverList.add(Double.parseDouble(weightObj.getWeightOver()));
                                map.put(Double.parseDouble(weightObj.getWeightOver()), Double.parseDouble(weightObj.getShippingCharges()));
                            }
                            weightPrice = sortAndCalculateWeight(weightOverList, map);
                            break;
                        }
                    }
                }
                // Countries without their own rates fall back to the default shipping rates
                if (!isRateShipping) {
                    if (defaultShippingList != null && defaultShippingList.size() > 0) {
                        int weightSize = defaultShippingList.size();
                        weightOverList = new ArrayList<>();
                        map = new HashMap<>();
                        for (int k = 0; k < weightSize; k++) {
                            WeightShippingModel.DefaultShipping defaultObj = defaultShippingList.get(k);
                            weightOverList.add(Double.parseDouble(defaultObj.getWeightOver()));
                            map.put(Double.parseDouble(defaultObj.getWeightOver()), Double.parseDouble(defaultObj.getShippingCharges()));
                        }
                        weightPrice = sortAndCalculateWeight(weightOverList, map);
                    } else {
                        weightPrice = 0.0;
                    }
                }
            } catch (Exception e) {
                // A tier string that fails Double.parseDouble, or any other exception, sets the
                // weight price to zero.
                e.printStackTrace();
                weightPrice = 0.0;
            }
            return weightPrice;
        }


        @Override
        protected void onPostExecute(Double result) {
            super.onPostExecute(result);
            System.out.println(result);
            progressDialog.dismiss();
            // handleSettings reads the weightPrice field, which holds the same value as result.
            handleSettings();
        }


    }

    /**
     * Picks the charge for the highest tier at or below TOTAL_WEIGHT. binarySearch gives
     * -(insertion point) - 1 for a miss. With tiers 0, 5, 10 and a weight of 7, it returns -3, and
     * -(-3) - 2 = 1 selects tier 5. The list is sorted in place, and a weight below every tier
     * has no tier, so it costs nothing.
     */
    private Double sortAndCalculateWeight(List weightOver, HashMap<Double, Double> map) {
        double weightPrice = 0.0;
        System.out.println("" + EstoreCategoryListActivity.TOTAL_WEIGHT);
        Collections.sort(weightOver);
        // An exact hit uses that tier directly: with tiers 0, 5 and 10 and a weight of 10, index 2
        // selects tier 10's charge. Thresholds that repeat share one map entry, which holds the
        // last charge read.
        int i = Collections.binarySearch(weightOver, EstoreCategoryListActivity.TOTAL_WEIGHT);
        if (i < 0) {
            // not an exact tier: use the tier just below the total weight
            if (i < -1) {
                weightPrice = map.get(weightOver.get(-i - 2));
            }
        } else {
            weightPrice = map.get(weightOver.get(i));
        }
        return weightPrice;
    }

    /**
     * True when the saved country code is in selectedCountryList, compared without case; false
     * while the list is null or empty.
     */
    private boolean checkIfSelectedCountryAvailable() {
        Boolean isCountryAvailable = false;
        if (selectedCountryList != null && !selectedCountryList.isEmpty()) {
            for (int i = 0; i < selectedCountryList.size(); i++) {
                if (selectedCountryList.get(i).getCountryCode().equalsIgnoreCase(globalSingleton.getCountryCode())) {
                    isCountryAvailable = true;
                }
            }
        }
        return isCountryAvailable;
    }

    // Price changes are not checked; checkout is always allowed.
    private boolean arePricesUnchanged() {
        return true;
    }
}
