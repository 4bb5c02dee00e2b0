/*
 * Shows the final checkout step for the e-store cart and turns that cart into an order. onCreate
 * reads the delivery, payment and address choices from the launching Intent, places the shared
 * cart list between a header row and a totals footer in a RecyclerView, and requests the merchant
 * payment accounts. The footer's ViewHolder works out the handling fee and the grand total and
 * writes them into activity fields that later order code reads. Tapping the submit button calls
 * the verify-items API; its reply refreshes static shop settings and cart entries, checks stock,
 * and builds an order request. That request is either posted to the order API, leading to a
 * thank-you screen or a payment web view, or handed to the bank transfer screen.
 */
package com.seltetix.create.app.v2.estore;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.estore.model.EstoreOrderDetailModel;
import com.seltetix.create.app.v2.estore.model.EstorePaymentDetailModel;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.estore.model.EstoreVerifyItemsModel;
import com.seltetix.create.app.v2.estore.model.OrderInfoRequestModel;
import com.seltetix.create.app.v2.estore.model.PaymentDeliveryInformationModel;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.utility.DividerItemDecoration;
import com.seltetix.create.app.v2.utility.EstoreUtils;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.MixPanelAnalytics;
import com.seltetix.create.app.v2.utility.PermissionChecker;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.startapp.android.publish.ads.banner.Banner;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The activity is the OnComplete listener for both the merchant-account call and the verify-items
 * call, and onSuccess tells the two replies apart by result type. Placing the order uses its own
 * anonymous listener. Several fields here are set only when the footer row's holder is built, and
 * click and order code reads them afterwards, so their values depend on that row having been
 * created.
 */
@SuppressLint("NewApi")
public class CheckoutActivityOrderDetail extends ModuleBaseActivity implements
        ApiInterface.OnComplete {

    /**
     * Decimal formatter from EstoreUtils, used by the footer's discount line and by
     * getWeightShipping. Cart rows and the rest of the footer use a separate US currency formatter
     * that has no currency symbol.
     */
    private DecimalFormat formatter;
    private RecyclerView recyclerView;
    /**
     * Assigned only in ViewHolder3's constructor, so it stays null until the footer row exists;
     * getWeightShipping checks for that null.
     */
    TextView checkout_grand_total_text_view;
    /**
     * Filled from the merchant account reply. The PayPal submit path refuses to continue while it
     * is empty, and launchPayPalWeb writes it into the PayPal payment path.
     */
    private String paypal_business_id;
    private TextView subTotalTitleTV, subTotalTV, deliveryTitleTV, deliveryTV, grandTotalLabel, taxTitleTV, taxTV;
    /**
     * Like the other footer views, these are bound by ViewHolder3 and are null before the footer
     * is created.
     */
    private LinearLayout weightLL;
    private TextView weightTV, weightTitleTV;
    private TextView handlingTV, handlingTitleTV;

    private LinearLayout discountLayout;
    private TextView discountTextView;
    /**
     * Set from the verify-items reply. getCheckoutStatus, getQuantityCheckoutStatus,
     * updateDataFromServer and the bank transfer launch all read it, so they may run only after
     * that reply has arrived.
     */
    private EstoreVerifyItemsModel verifiedDataModel;
    private TextView cod_remarks, cod_remark_text;
    /**
     * Comma-joined values built in onCreate in cart order, so the n-th entry of every such string
     * refers to the same cart item.
     */
    private String products_ids;
    private String product_prices;
    private String product_names;
    private String product_shippings;
    private String order_id;
    private String product_quantities;
    /**
     * Bound by ViewHolder3 and shown only when a discount amount is present.
     */
    private TextView discountLabel;

    /**
     * Footer views for the free shipping label and the "spend more" hint, bound in ViewHolder3.
     */
    TextView settingTypeTV, freeShippingTV;
    View freeShippingView;
    TextView getFreeShippingText;

    /**
     * Taken from the "address" Intent extra.
     */
    String address;
    /**
     * Always set to "yes" in onCreate and sent as the order's is-delivered value.
     */
    String Isdelivery;
    /**
     * Values used further on are 3 for EGHL, 4 for V Money, 5 for bank transfer and 6 for Stripe.
     * The value comes from the "paymentMode" extra and falls back to 0 when that extra is absent.
     */
    int paymentMode = 0; // 0: COD, 1: PayPal, 2: 2C2P
    /**
     * Overwritten by the "deliveryType" extra and passed unchanged into the order request;
     * getStringExtra returns null when the extra is missing.
     */
    String deliveryType = "";
    /**
     * Chooses express or normal delivery for cart totals, per-item charges and item totals.
     */
    private boolean isExpress = false;

    /**
     * Per-product delivery total for the chosen delivery mode, set in onCreate. The footer shows
     * it under shipping type 1, but the grand total built here adds only weightPrice and
     * handlingFee to total.
     */
    private double shippingCharges = 0;
    /**
     * Stays zero until the footer holder runs. It holds HANDLING_FEE only for weight shipping
     * where free shipping does not apply, and it feeds both the grand total and the bank transfer
     * total.
     */
    private double handlingFee =  0;
    /**
     * Comes from the "weightPrice" extra. The footer resets it to zero when weight shipping meets
     * the free shipping threshold, and that reset value is the one later added to the totals and
     * sent with the order.
     */
    private double weightPrice = 0;
    /**
     * Cart total for the chosen delivery mode. onCreate computes it and onSuccess computes it
     * again after the cart entries are refreshed from the server.
     */
    double total = 0;

    /**
     * These start as empty strings so that the TextUtils.isEmpty checks behave the same before the
     * merchant reply arrives. The reply overwrites only the values it actually returns as
     * non-null.
     */
    private String merchant_2c2p_id = "", merchant_2c2p_secret = "",
            merchantEghlId = "", merchantEghlPassword = "", countryCode = "";
    /**
     * Replaced in onCreate by the Serializable Intent extras; getProductDetail copies their fields
     * into the order request's shipping and billing details.
     */
    PaymentDeliveryInformationModel shippingInformation = new PaymentDeliveryInformationModel();
    PaymentDeliveryInformationModel billingInformation = new PaymentDeliveryInformationModel();
    /**
     * Remark text from the Intent, sent with the order as the remark.
     */
    String remarkMsg = "";

    /**
     * Reads the Intent extras, builds the list, computes totals and the comma-joined product
     * strings, and then starts the merchant-account request and sets up the button. Nothing here
     * waits for the permission callback, because the code after checkPhoneStatePermissions runs
     * straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getString(R.string.check_out);
        setActionBar(false, R.layout.activity_checkout_order_detail, title);


        // A missing boolean, double or int extra falls back to the default passed here: false, 0
        // and COD respectively.
        Intent intent = getIntent();
        address = intent.getStringExtra("address");
        isExpress = intent.getBooleanExtra("isExpress", false);
        Isdelivery = "yes";
        weightPrice = intent.getDoubleExtra("weightPrice", 0);
        deliveryType = intent.getStringExtra("deliveryType");
        paymentMode = intent.getIntExtra("paymentMode", 0);
        shippingInformation = (PaymentDeliveryInformationModel) intent
                .getSerializableExtra("shippingInformation");
        billingInformation = (PaymentDeliveryInformationModel) intent
                .getSerializableExtra("billingInformation");
        remarkMsg = intent.getStringExtra("remarkMsg");

        // accept sets up ads and the keyboard mode, while deny closes the screen.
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

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);


        // Two empty EstoreProductModel objects bracket the cart. Index 0 becomes the header step
        // row and the last index becomes the totals footer, so cart item i sits at adapter
        // position i + 1; a cart of 3 items gives a list of 5 entries.
        List<EstoreProductModel> items = new ArrayList<>();
        EstoreProductModel productModel = new EstoreProductModel();
        items.add(productModel);
        items.addAll(CreateAppApplication.selected_cart_list);
        EstoreProductModel model = new EstoreProductModel();
        items.add(model);


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(new ComplexRecyclerViewAdapter(items));


        // Express and standard delivery each use their own mode, for both the cart total and the
        // delivery total.
        if (!isExpress) {
            total = EstoreUtils.getCartTotal(ShoppingCartActivity.NORMAL_DELIVERY);
            shippingCharges = EstoreUtils.getProductDeliveryTotal(ShoppingCartActivity.NORMAL_DELIVERY);
        } else {
            total = EstoreUtils.getCartTotal(ShoppingCartActivity.EXPRESS_DELIVERY);
            shippingCharges = EstoreUtils.getProductDeliveryTotal(ShoppingCartActivity.EXPRESS_DELIVERY);
        }
        // The formatter must be set before the footer holder is created, because that constructor
        // formats the discount with it.
        formatter = EstoreUtils.getDecimalFormatter();
        StringBuilder products_listing = new StringBuilder();
        StringBuilder product_quantity = new StringBuilder();
        StringBuilder product_name_master = new StringBuilder();
        StringBuilder product_price_master = new StringBuilder();
        StringBuilder shipping_charges_master = new StringBuilder();
        // The first item is appended without a separator and each later item is preceded by a
        // comma, so there is neither a leading nor a trailing comma. For example, products 12 and
        // 7 with quantities 2 and 1 give "12,7" and "2,1". An empty cart leaves every string
        // empty.
        for (int i = 0; i < CreateAppApplication.selected_cart_list.size(); i++) {
            if (i == 0) {
                products_listing
                        .append(CreateAppApplication.selected_cart_list.get(i)
                                .getProductId());
                product_quantity
                        .append(CreateAppApplication.selected_cart_list.get(i)
                                .getSelectedQuantity());
                product_name_master
                        .append(CreateAppApplication.selected_cart_list.get(i)
                                .getProductName());
                product_price_master
                        .append(EstoreUtils
                                .getActualPrice(CreateAppApplication.selected_cart_list
                                        .get(i)));
                shipping_charges_master
                        .append(CreateAppApplication.selected_cart_list.get(i)
                                .getDeliveryCharges());
            } else {
                products_listing.append(",");
                products_listing
                        .append(CreateAppApplication.selected_cart_list.get(i)
                                .getProductId());

                product_quantity.append(",");
                product_quantity
                        .append(CreateAppApplication.selected_cart_list.get(i)
                                .getSelectedQuantity());

                product_name_master.append(",");
                product_name_master
                        .append(CreateAppApplication.selected_cart_list.get(i)
                                .getProductName());

                product_price_master.append(",");
                product_price_master
                        .append(EstoreUtils
                                .getActualPrice(CreateAppApplication.selected_cart_list
                                        .get(i)));

                shipping_charges_master.append(",");
                shipping_charges_master
                        .append(CreateAppApplication.selected_cart_list.get(i)
                                .getDeliveryCharges());
            }
        }
        products_ids = products_listing.toString();
        product_quantities = product_quantity.toString();
        product_names = product_name_master.toString();
        product_prices = product_price_master.toString();
        product_shippings = shipping_charges_master.toString();


        // The merchant-account reply arrives later in onSuccess. Until it does, paypal_business_id
        // is null and the EGHL credentials are empty, so a tap made before the reply shows an
        // error dialog for those modes.
        getMerchantBusinessAccount();
        // If the footer row has not been created yet, getWeightShipping finds its views null and
        // changes nothing.
        getWeightShipping();
        clickListner();

    }

    /**
     * Styles the submit button from the app config colours and routes each tap according to
     * paymentMode. Every accepted mode ends in verifyDataApi, so each order starts with a fresh
     * server check of the cart.
     */
    private void clickListner() {
        Button btnNext = (Button) findViewById(R.id.bt_next);
        // Bank transfer goes on to a further screen, so its button reads "proceed" and not "submit
        // order".
        if (paymentMode == 5) {
            btnNext.setText(R.string.proceed);
        } else {
            btnNext.setText(getString(R.string.label_submit_order));
        }

        // Color.parseColor throws IllegalArgumentException when the configured colour string
        // cannot be parsed.
        btnNext.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().
                getTabTextColorCode()));
        // Fill and stroke use the same tab colour, so the 1 px border matches the background and
        // only the 3 px rounded corners stand out.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.parseColor(globalSingleton
                .getAppConfigModel().getTabColorCode()));
        shape.setCornerRadius(3f);
        shape.setStroke(1,
                Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));

        btnNext.setBackground(shape);
        btnNext.setTypeface(TypefaceUtil.getTypeFace());
        // The text size is fitted to a target height of 3% of deviceHeight, cut down to an int;
        // for a device height of 1920 that target is (int) 57.6 = 57 px.
        btnNext.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ViewUtility.determineTextSize(btnNext
                                .getTypeface(),
                        (int) (deviceHeight * .03f)));

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PayPal needs the business id from the merchant reply. Without it, the user gets
                // a dialog that cannot be cancelled, and no verification is started.
                if (paymentMode == 1) {
                    if (!TextUtils.isEmpty(paypal_business_id)) {
                        verifyDataApi();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("message",
                                getString(R.string.paypal_error));
                        bundle.putBoolean("cancelable", false);
                        (GenericDialogFragment.newInstance(bundle))
                                .show(getFragmentManager(), "");
                    }
                } else if (paymentMode == 5) {
                    // Bank transfer, COD, Stripe and V Money need no merchant credentials before
                    // verification.
                    verifyDataApi();
                } else if (paymentMode == 0) { // COD
                    verifyDataApi();
                } else if (paymentMode == 6) { // Stripe
                    verifyDataApi();
                } else if (paymentMode == 4) { // V Money
                    verifyDataApi();
                } else if (paymentMode == 3) { // Eghl
                    // EGHL needs both the merchant id and the password. If either is empty, the
                    // dialog is shown in place of verification.
                    if (TextUtils.isEmpty(merchantEghlId)
                            || TextUtils.isEmpty(merchantEghlPassword)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("message",
                                getString(R.string.payment_eghl_error));
                        bundle.putBoolean("cancelable", false);
                        (GenericDialogFragment.newInstance(bundle))
                                .show(getFragmentManager(), "");
                    } else {
                        verifyDataApi();
                    }
                }
            }
        });
    }

    /**
     * Writes weightPrice into the delivery line and total + weightPrice + handlingFee into the
     * grand total. Both views belong to the footer, so the guard makes this a no-op until that row
     * exists.
     */
    private void getWeightShipping() {
        if (deliveryTV != null && checkout_grand_total_text_view != null) {

            deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                            + formatter.format(weightPrice), TextView.BufferType.SPANNABLE);
            checkout_grand_total_text_view.setText(" (" + globalSingleton.getCurrency()
                            + ") "
                            + formatter.format(total + weightPrice + handlingFee),
                    TextView.BufferType.SPANNABLE);

        }
    }

    /**
     * Runs from the permission accept callback. Ad service "1" gets an AdMob banner, "3" gets an
     * InMobi banner, and any other value shows neither of those two.
     */
    private void doFunctioningWhenPermissionGranted() {
        // Show Admob in case its integration is configured
        if (globalSingleton.getAdService().equals("1")) {
            Utility.showAdmobBannerAdInActivity(globalSingleton, findViewById(R.id.adMobView), this);
        } else if (globalSingleton.getAdService().equals("3")) {// Show InMobi ad in case its integration is configured
            Utility.showInMobiBannerAdInActivity(globalSingleton, (RelativeLayout)
                    findViewById(R.id.containerForAdView), this);
        }

        // This runs whatever the ad service is; the utility decides whether the StartApp banner is
        // shown or hidden.
        Utility.showHideStartAdBannerInActivity(globalSingleton, (Banner) findViewById(R.id.startAppBanner));

        // Pan mode moves the window up so the focused view stays visible above the keyboard, and
        // does not resize the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Renders three row kinds from one list: the header step row, one row per cart item, and the
     * totals footer. Cart rows read their data from CreateAppApplication.selected_cart_list by
     * index and do not use the placeholder models in items.
     */
    @SuppressLint("WrongConstant")
    public class ComplexRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int VIEW1 = 0;
        private final int VIEW2 = 1;
        private final int VIEW3 = 2;

        private List<EstoreProductModel> items;

        public ComplexRecyclerViewAdapter(List<EstoreProductModel> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Position 0 is always the header and the last position is always the footer. With an
         * empty cart the list holds two entries, so position 1 is the footer and no cart rows
         * appear.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return VIEW1;
            } else if (position == (items.size() - 1)) {
                return VIEW3;
            } else {
                return VIEW2;
            }
        }

        /**
         * Any type other than VIEW1 or VIEW2 falls to the default branch and gets the footer
         * layout.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (viewType) {
                case VIEW1:
                    View v1 = inflater.inflate(R.layout.layout_order_detail_step, parent, false);
                    viewHolder = new ViewHolder1(v1);
                    break;
                case VIEW2:
                    View v2 = inflater.inflate(R.layout.checkout_cart_item_new, parent, false);
                    viewHolder = new ViewHolder2(v2);
                    break;
                default:
                    View v3 = inflater.inflate(R.layout.activity_checkout_layout_2, parent, false);
                    viewHolder = new ViewHolder3(v3);
                    break;
            }
            return viewHolder;
        }

        /**
         * VIEW3 has no case here. The footer does all its work in ViewHolder3's constructor, so
         * its contents reflect the values at the moment the holder was created.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            switch (viewHolder.getItemViewType()) {
                case VIEW1:
                    ViewHolder1 vh1 = (ViewHolder1) viewHolder;
                    vh1.txt_order.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
                    vh1.txt_edit.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
                    vh1.txt_confirmation.setTypeface(TypefaceUtil.getTypeFace());
                    vh1.txt_payment.setTypeface(TypefaceUtil.getTypeFace());
                    vh1.txt_information.setTypeface(TypefaceUtil.getTypeFace());
                    // The edit link records an analytics event, hides the keyboard, and goes back
                    // to the shopping cart with a slide-right animation.
                    vh1.txt_edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MixPanelAnalytics.submitEditCartData(getString(R.string.app_name),
                                    MixPanelAnalytics.getCurrentDate(), true, null);
                            Utility.hideSoftKeypad(CheckoutActivityOrderDetail.this);
                            Intent intent = new Intent(CheckoutActivityOrderDetail.this, ShoppingCartActivity.class);
                            // SINGLE_TOP together with CLEAR_TOP reuses an existing
                            // ShoppingCartActivity in the task and finishes the activities above
                            // it, this one included, rather than stacking a new cart screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        }
                    });
                    break;
                case VIEW2:
                    // Subtracting 1 removes the header offset, so from here on position is the
                    // cart index; EstoreUtils.getItemTotal and getItemPriceWithoutCharges receive
                    // that cart index too.
                    position = position - 1;

                    ViewHolder2 vh2 = (ViewHolder2) viewHolder;

                    // A US currency format with an empty currency symbol gives grouped amounts
                    // with two decimals and no sign; for example, 1234.5 is formatted as
                    // "1,234.50". The currency code is added separately as text.
                    DecimalFormat dfInstance = (DecimalFormat) NumberFormat
                            .getCurrencyInstance(Locale.US);
                    DecimalFormatSymbols decimalFormatSymbols = dfInstance.getDecimalFormatSymbols();
                    decimalFormatSymbols.setCurrencySymbol("");
                    dfInstance.setDecimalFormatSymbols(decimalFormatSymbols);

                    // The animated loader is shown first. Glide then loads the product image with
                    // disk caching of all data, using the default image as the placeholder.
                    vh2.cart_product_image_view.setImageResource(R.drawable.loader_animation);
                    ((AnimationDrawable) vh2.cart_product_image_view.getDrawable()).setVisible(true, true);
                    RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);
                    Glide.with(CheckoutActivityOrderDetail.this).load(CreateAppApplication.selected_cart_list.get(
                                    position).getProductImage()).apply(options).placeholder(R.drawable.default_image)
                            .into(vh2.cart_product_image_view);
                    vh2.cart_product_desc_text_view.setText(CreateAppApplication.selected_cart_list.get(
                            position).getProductName());
                    // Only a positive quantity shows the unit price and a computed total. A zero
                    // quantity takes the else branch further down.
                    if (CreateAppApplication.selected_cart_list.get(position).getSelectedQuantity() > 0) {
                        vh2.cartQtyTextView.setText("" + CreateAppApplication.selected_cart_list.get(position).getSelectedQuantity());
                        String actualPrice = EstoreUtils.getActualPrice(CreateAppApplication.selected_cart_list
                                .get(position));
                        vh2.priceTextView.setText(globalSingleton.getCurrency() + " " + actualPrice);
                        // The per-item shipping line depends on SHIPPING_TYPE. Type 1 shows the
                        // item's charge and a total that includes charges, while types 2, 3 and 4
                        // hide the line and show the price without charges. Any other value leaves
                        // the shipping line and total text as the row already had them.
                        if (EstoreCategoryListActivity.IS_FREE == 0) { // No Free Shipping available
                            switch (EstoreCategoryListActivity.SHIPPING_TYPE) {
                                case 1:
                                    vh2.shippingChargesTextview.setVisibility(View.VISIBLE);
                                    // In express mode the express charge is shown only when it is
                                    // positive; otherwise the normal delivery charge is shown. For
                                    // example, an express charge of 0 with a delivery charge of 5
                                    // shows the shipping-charges label with 5.00.
                                    if (isExpress) {
                                        vh2.shippingChargesTextview.setTextColor(getResources()
                                                .getColor(R.color.black));
                                        if (CreateAppApplication.selected_cart_list.get(position).getExpressDeliveryCharges() > 0) {
                                            vh2.shippingChargesTextview.setText(getString(R.string
                                                    .shopping_cart_express_charges) + " " + globalSingleton
                                                    .getCurrency() + " " + dfInstance
                                                    .format(CreateAppApplication.selected_cart_list
                                                            .get(position).getExpressDeliveryCharges()));
                                        } else {
                                            vh2.shippingChargesTextview.setText(getString(R.string
                                                    .shopping_cart_shipping_charges) + " " + globalSingleton
                                                    .getCurrency() + " " + dfInstance
                                                    .format(CreateAppApplication.selected_cart_list
                                                            .get(position).getDeliveryCharges()));
                                        }
                                    } else {
                                        vh2.shippingChargesTextview.setTextColor(getResources()
                                                .getColor(R.color.black));
                                        vh2.shippingChargesTextview.setText(getString(R.string
                                                .shopping_cart_shipping_charges) + " " + globalSingleton
                                                .getCurrency() + " " + dfInstance
                                                .format(CreateAppApplication.selected_cart_list
                                                        .get(position).getDeliveryCharges()));
                                    }

                                    // getItemTotal gets isExpress so the row total uses the same
                                    // charge type as the line above it.
                                    vh2.cartTotalTextView.setText(" " + globalSingleton
                                                    .getCurrency() + " "
                                                    + dfInstance.format(EstoreUtils.getItemTotal(position, isExpress)));
                                    break;
                                case 2:
                                    vh2.shippingChargesTextview.setVisibility(View.GONE);

                                    vh2.cartTotalTextView.setText(" " + globalSingleton
                                                    .getCurrency() + " "
                                                    + (dfInstance.format(EstoreUtils.getItemPriceWithoutCharges(position))));
                                    break;
                                case 3:
                                    vh2.shippingChargesTextview.setVisibility(View.GONE);

                                    vh2.cartTotalTextView.setText(" " + globalSingleton
                                                    .getCurrency() + " "
                                                    + (dfInstance.format(EstoreUtils.getItemPriceWithoutCharges(position))));
                                    break;
                                case 4: // Free Shipping
                                    vh2.shippingChargesTextview.setVisibility(View.GONE);

                                    vh2.cartTotalTextView.setText(" " + globalSingleton
                                                    .getCurrency() + " "
                                                    + (dfInstance.format(EstoreUtils.getItemPriceWithoutCharges(position))));
                                    break;
                            }
                        } else {
                            // The free shipping test is inclusive and uses the discounted
                            // subtotal. With a minimum of 100.00, a discounted subtotal of exactly
                            // 100.00 already hides per-item charges.
                            if (EstoreUtils.getDiscountedSubTotalAmount() >= EstoreCategoryListActivity.MINIMUM_CART_VALUE) {
                                // Free Shipping Available
                                vh2.shippingChargesTextview.setVisibility(View.GONE);

                                vh2.cartTotalTextView.setText(" "
                                        + globalSingleton.getCurrency()
                                        + " "
                                        + (dfInstance.format(EstoreUtils.getItemPriceWithoutCharges(position))));

                            } else { // No Free Shipping
                                // Below the free shipping threshold the rows follow the same
                                // per-type rules as when free shipping is turned off.
                                switch (EstoreCategoryListActivity.SHIPPING_TYPE) {
                                    case 1:
                                        vh2.shippingChargesTextview.setVisibility(View.VISIBLE);
                                        if (isExpress) {
                                            vh2.shippingChargesTextview.setTextColor(getResources()
                                                    .getColor(R.color.black));
                                            if (CreateAppApplication.selected_cart_list.get(position).getExpressDeliveryCharges() > 0) {
                                                vh2.shippingChargesTextview.setText(getString(R.string
                                                        .shopping_cart_express_charges) + " " + globalSingleton
                                                        .getCurrency() + " " + dfInstance
                                                        .format(CreateAppApplication.selected_cart_list
                                                                .get(position).getExpressDeliveryCharges()));
                                            } else {
                                                vh2.shippingChargesTextview.setText(getString(R.string
                                                        .shopping_cart_shipping_charges) + " " + globalSingleton
                                                        .getCurrency() + " " + dfInstance
                                                        .format(CreateAppApplication.selected_cart_list
                                                                .get(position).getDeliveryCharges()));
                                            }
                                        } else {
                                            vh2.shippingChargesTextview.setTextColor(getResources()
                                                    .getColor(R.color.black));
                                            vh2.shippingChargesTextview.setText(getString(R.string
                                                    .shopping_cart_shipping_charges) + " " + globalSingleton
                                                    .getCurrency() + " " + dfInstance
                                                    .format(CreateAppApplication.selected_cart_list
                                                            .get(position).getDeliveryCharges()));
                                        }

                                        vh2.cartTotalTextView.setText(" "
                                                + globalSingleton.getCurrency()
                                                + " "
                                                + dfInstance.format(EstoreUtils.getItemTotal(position, isExpress)));


                                        break;
                                    case 2:
                                        vh2.shippingChargesTextview.setVisibility(View.GONE);

                                        vh2.cartTotalTextView.setText(" " + globalSingleton
                                                        .getCurrency() + " "
                                                        + (dfInstance.format(EstoreUtils.getItemPriceWithoutCharges(position))));
                                        break;
                                    case 3:
                                        vh2.shippingChargesTextview.setVisibility(View.GONE);

                                        vh2.cartTotalTextView.setText(" " + globalSingleton
                                                        .getCurrency() + " "
                                                        + (dfInstance.format(EstoreUtils.getItemPriceWithoutCharges(position))));
                                        break;
                                    case 4: // Free Shipping
                                        vh2.shippingChargesTextview.setVisibility(View.GONE);

                                        vh2.cartTotalTextView.setText(" " + globalSingleton
                                                        .getCurrency() + " "
                                                        + (dfInstance.format(EstoreUtils.getItemPriceWithoutCharges(position))));
                                        break;
                                }
                            }
                        }
                    } else {
                        // With a zero quantity the total shows only the unit price, formatted
                        // without the currency code. Double.parseDouble throws
                        // NumberFormatException if the price string is not numeric.
                        vh2.cartQtyTextView.setText("0");
                        String actualPrice = EstoreUtils.getActualPrice(CreateAppApplication.selected_cart_list
                                .get(position));
                        vh2.cartTotalTextView.setText(dfInstance.format(Double.parseDouble(actualPrice)));
                    }
                    break;
            }

        }


        /**
         * Holds the header row's step labels. Order and edit are bold, while information, payment
         * and confirmation use the regular face.
         */
        public class ViewHolder1 extends RecyclerView.ViewHolder {

            TextView txt_order, txt_edit, txt_information, txt_payment, txt_confirmation;

            public ViewHolder1(View view) {
                super(view);

                txt_order = (TextView) view.findViewById(R.id.txt_order);
                txt_edit = (TextView) view.findViewById(R.id.txt_edit);
                txt_information = (TextView) view.findViewById(R.id.txt_information);
                txt_payment = (TextView) view.findViewById(R.id.txt_payment);
                txt_confirmation = (TextView) view.findViewById(R.id.txt_confirmation);

            }
        }

        /**
         * Holds the views for one cart row. The constructor finds the views and sizes their text
         * once, so rebinding only changes text and visibility.
         */
        public class ViewHolder2 extends RecyclerView.ViewHolder {
            ImageView cart_product_image_view;
            Button cart_item_delete_button;
            TextView cart_product_desc_text_view, quantity_textview;
            TextView cartQtyTextView, cartTotalTextView,
                    cart_total_price__title_textview, priceTextView,
                    shippingChargesTextview;


            public ViewHolder2(View view) {
                super(view);
                cart_product_image_view = (ImageView) view
                        .findViewById(R.id.cart_product_image_view);
                cart_product_desc_text_view = (TextView) view
                        .findViewById(R.id.cart_product_desc_text_view);
                cartTotalTextView = (TextView) view
                        .findViewById(R.id.total_price_textview);
                cart_total_price__title_textview = (TextView) view
                        .findViewById(R.id.total_price__title_textview);
                priceTextView = (TextView) view
                        .findViewById(R.id.price_text_view);
                shippingChargesTextview = (TextView) view
                        .findViewById(R.id.shipping_charges_textview);
                cart_item_delete_button = (Button) view
                        .findViewById(R.id.cart_item_delete_button);
                // The delete button is hidden, so no item can be removed from this list.
                cart_item_delete_button.setVisibility(View.GONE);
                cart_item_delete_button
                        .setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                ViewUtility.determineTextSize(
                                        cart_item_delete_button.getTypeface(),
                                        (int) (deviceHeight * .03f)));

                cartQtyTextView = (TextView) view
                        .findViewById(R.id.total_product_quantity_textview);
                // The quantity view is disabled, so quantities are display-only on this screen.
                cartQtyTextView.setEnabled(false);
                quantity_textview = (TextView) view.findViewById(R.id.quantity_textview);
                // If any styling call throws, the exception is printed and the remaining styling
                // steps in this block are skipped; the views are already bound at that point.
                try {
                    cart_product_desc_text_view.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
                    cart_product_desc_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            ViewUtility.determineTextSize(cart_product_desc_text_view.getTypeface(),
                                    (int) (deviceHeight * .027f)));
                    cart_total_price__title_textview.setTypeface(TypefaceUtil.getTypeFace());
                    cart_total_price__title_textview.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            ViewUtility.determineTextSize(cart_total_price__title_textview.getTypeface(),
                                    (int) (deviceHeight * .027f)));
                    cartTotalTextView.setTypeface(TypefaceUtil.getTypeFace());
                    cartTotalTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            ViewUtility.determineTextSize(cartTotalTextView.getTypeface(),
                                    (int) (deviceHeight * .03f)));
                    priceTextView.setTypeface(TypefaceUtil.getTypeFace());
                    priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            ViewUtility.determineTextSize(priceTextView.getTypeface(),
                                    (int) (deviceHeight * .027f)));
                    shippingChargesTextview.setTypeface(TypefaceUtil.getTypeFace());
                    shippingChargesTextview.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            ViewUtility.determineTextSize(shippingChargesTextview.getTypeface(),
                                    (int) (deviceHeight * .027f)));
                    cartQtyTextView.setTypeface(TypefaceUtil.getTypeFace());
                    quantity_textview.setTypeface(TypefaceUtil.getTypeFace());
                    quantity_textview.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            ViewUtility.determineTextSize(cartQtyTextView.getTypeface(),
                                    (int) (deviceHeight * .027f)));
                } catch (Exception e) {
                    System.out.println("Exception in setting typeface WebsiteListArrayadapter " + e);
                }

            }
        }

        /**
         * Binds the footer views into activity fields and fills them in once. It also sets
         * handlingFee, and possibly weightPrice, which the grand total and the bank transfer total
         * read later. Because the shipping logic runs only in this constructor, later changes to
         * the static shop settings do not reach an existing footer.
         */
        public class ViewHolder3 extends RecyclerView.ViewHolder {

            public ViewHolder3(View view) {
                super(view);

                checkout_grand_total_text_view = (TextView) view.findViewById(R.id
                        .checkout_grand_total_text_view);
                settingTypeTV = (TextView) view.findViewById(R.id.settingTypeTV);
                freeShippingView = view.findViewById(R.id.freeShippingView);
                freeShippingTV = (TextView) view.findViewById(R.id.shippingFree);
                getFreeShippingText = (TextView) view.findViewById(R.id.getFreeShippingText);
                subTotalTV = (TextView) view.findViewById(R.id.subTotalTypeTV);
                subTotalTitleTV = (TextView) view.findViewById(R.id.subTotalTitleTV);
                taxTitleTV = (TextView) view.findViewById(R.id.taxTitleTV);
                taxTV = (TextView) view.findViewById(R.id.taxTypeTV);

                weightLL = (LinearLayout) view.findViewById(R.id.ll_weight);
                weightTitleTV = (TextView) view.findViewById(R.id.weightTitleTV);
                weightTV = (TextView) view.findViewById(R.id.weightTV);
                handlingTitleTV = (TextView) view.findViewById(R.id.handlingTitleTV);
                handlingTV = (TextView) view.findViewById(R.id.handlingTV);
                deliveryTV = (TextView) view.findViewById(R.id.deliveryTypeTV);
                deliveryTitleTV = (TextView) view.findViewById(R.id.deliveryTitleTV);
                grandTotalLabel = (TextView) view.findViewById(R.id.grand_total_label);
                discountTextView = (TextView) view.findViewById(R.id.discount_text_view);
                discountLayout = (LinearLayout) view.findViewById(R.id.discount_layout);
                discountLabel = (TextView) view.findViewById(R.id.discount_label);

                // The discount line appears only for a positive discount amount and is written as
                // "(currency) -amount" using the activity formatter.
                if (EstoreUtils.getmDiscountAmount() > 0) {
                    discountLayout.setVisibility(View.VISIBLE);
                    discountTextView.setText("(" + globalSingleton.getAppConfigModel().getCurrency() + ") " + "-" + formatter.format(EstoreUtils.getmDiscountAmount()), TextView.BufferType.SPANNABLE);
                    discountLabel.setText(getResources().getString(R.string.discount) + " :");
                } else {
                    discountLayout.setVisibility(View.GONE);
                }

                checkout_grand_total_text_view.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
                checkout_grand_total_text_view.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        ViewUtility.determineTextSize(checkout_grand_total_text_view.getTypeface(),
                                (int) (deviceHeight * 0.027f)));
                settingTypeTV.setTypeface(TypefaceUtil.getTypeFace());
                freeShippingTV.setTypeface(TypefaceUtil.getTypeFace());
                getFreeShippingText.setTypeface(TypefaceUtil.getTypeFace());
                settingTypeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ViewUtility.determineTextSize(freeShippingTV.getTypeface(),
                                (int) (deviceHeight * 0.027f)));
                freeShippingTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ViewUtility.determineTextSize(freeShippingTV.getTypeface(),
                                (int) (deviceHeight * 0.027f)));
                getFreeShippingText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ViewUtility.determineTextSize(getFreeShippingText.getTypeface(),
                                (int) (deviceHeight * 0.023f)));
                // This formatter matches the one the cart rows use, so footer amounts and row
                // amounts look the same.
                DecimalFormat dfInstance = (DecimalFormat) NumberFormat
                        .getCurrencyInstance(Locale.US);
                DecimalFormatSymbols decimalFormatSymbols = dfInstance.getDecimalFormatSymbols();
                decimalFormatSymbols.setCurrencySymbol("");
                dfInstance.setDecimalFormatSymbols(decimalFormatSymbols);
                // With free shipping turned off, SHIPPING_TYPE alone decides which delivery and
                // handling lines appear. Every type except weight shipping sets handlingFee to
                // zero.
                if (EstoreCategoryListActivity.IS_FREE == 0) {
                    switch (EstoreCategoryListActivity.SHIPPING_TYPE) {
                        // Type 1 shows the summed per-product shipping charges, and shows the
                        // delivery line only when that sum is positive.
                        case 1:
                            handlingFee = 0;
                            weightTitleTV.setVisibility(View.GONE);
                            weightTV.setVisibility(View.GONE);
                            if (shippingCharges > 0) {
                                deliveryTitleTV.setVisibility(View.VISIBLE);
                                deliveryTV.setVisibility(View.VISIBLE);
                                deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                                + dfInstance.format(shippingCharges),
                                        TextView.BufferType.SPANNABLE);
                            } else {
                                deliveryTitleTV.setVisibility(View.GONE);
                                deliveryTV.setVisibility(View.GONE);
                            }
                            deliveryTV.setVisibility(View.VISIBLE);
                            handlingTitleTV.setVisibility(View.GONE);
                            handlingTV.setVisibility(View.GONE);
                            settingTypeTV.setVisibility(View.GONE);
                            freeShippingView.setVisibility(View.GONE);
                            freeShippingTV.setVisibility(View.GONE);
                            getFreeShippingText.setVisibility(View.GONE);
                            break;
                        // Type 2 shows the flat SHIPPING_PRICE from the shop settings as the
                        // shipping charge, whatever the cart holds.
                        case 2:
                            handlingFee = 0;
                            weightTitleTV.setVisibility(View.GONE);
                            weightTV.setVisibility(View.GONE);
                            settingTypeTV.setVisibility(View.GONE);
                            freeShippingView.setVisibility(View.GONE);
                            freeShippingTV.setVisibility(View.GONE);
                            getFreeShippingText.setVisibility(View.GONE);
                            deliveryTV.setVisibility(View.VISIBLE);
                            deliveryTitleTV.setVisibility(View.VISIBLE);
                            handlingTitleTV.setVisibility(View.GONE);
                            handlingTV.setVisibility(View.GONE);
                            deliveryTitleTV.setText(getString(R.string
                                    .shopping_cart_shipping_charges));
                            deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                            + dfInstance.format(EstoreCategoryListActivity.SHIPPING_PRICE),
                                    TextView.BufferType.SPANNABLE);
                            break;
                        case 3:
                            // weight shipping
                            handlingFee = EstoreCategoryListActivity.HANDLING_FEE;
                            weightTitleTV.setVisibility(View.GONE);
                            weightTV.setVisibility(View.GONE);
                            settingTypeTV.setVisibility(View.GONE);
                            freeShippingView.setVisibility(View.GONE);
                            freeShippingTV.setVisibility(View.GONE);
                            getFreeShippingText.setVisibility(View.GONE);
                            handlingTitleTV.setVisibility(View.VISIBLE);
                            handlingTV.setVisibility(View.VISIBLE);
                            deliveryTV.setVisibility(View.VISIBLE);
                            deliveryTitleTV.setVisibility(View.VISIBLE);
                            deliveryTitleTV.setText(getString(R.string
                                    .shopping_cart_shipping_charges));
                            deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                            + dfInstance.format(weightPrice),
                                    TextView.BufferType.SPANNABLE);


                            break;
                        case 4:
                            // free shipping
                            handlingFee = 0;
                            weightTitleTV.setVisibility(View.GONE);
                            weightTV.setVisibility(View.GONE);
                            deliveryTitleTV.setVisibility(View.GONE);
                            deliveryTV.setVisibility(View.GONE);
                            handlingTitleTV.setVisibility(View.GONE);
                            handlingTV.setVisibility(View.GONE);
                            settingTypeTV.setVisibility(View.GONE);
                            freeShippingView.setVisibility(View.GONE);
                            freeShippingTV.setVisibility(View.GONE);
                            getFreeShippingText.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    // Free shipping is on, and the discounted subtotal meets the minimum, so only
                    // the free shipping label and view are shown and handlingFee becomes zero.
                    if (EstoreUtils.getDiscountedSubTotalAmount() >= EstoreCategoryListActivity
                            .MINIMUM_CART_VALUE) {
                        handlingFee = 0;
                        // Free Shipping Available
                        settingTypeTV.setVisibility(View.VISIBLE);
                        freeShippingView.setVisibility(View.VISIBLE);
                        freeShippingTV.setVisibility(View.VISIBLE);
                        getFreeShippingText.setVisibility(View.GONE);
                        deliveryTV.setVisibility(View.GONE);
                        handlingTitleTV.setVisibility(View.GONE);
                        handlingTV.setVisibility(View.GONE);
                        deliveryTitleTV.setVisibility(View.GONE);
                        settingTypeTV.setText(getString(R.string.shipping));
                        settingTypeTV.setTextColor(getResources().getColor(R.color
                                .color_checkout_text));
                    } else {
                        // This is the amount still needed for free shipping. For example, a
                        // minimum of 100.00 with a discounted subtotal of 70.00 gives 30.00, which
                        // the hint shows as "spend" plus the currency, 30.00, and the "more to get
                        // free shipping" text.
                        Double remainingAmount = EstoreCategoryListActivity
                                .MINIMUM_CART_VALUE -
                                EstoreUtils.getDiscountedSubTotalAmount();
                        // No Free Shipping

                        switch (EstoreCategoryListActivity.SHIPPING_TYPE) {
                            // Below the threshold, types 1 to 3 show the same delivery lines as
                            // when free shipping is off, plus the green "spend more" hint. Type 4
                            // hides everything, the hint included.
                            case 1:
                                handlingFee = 0;

                                weightTitleTV.setVisibility(View.GONE);
                                weightTV.setVisibility(View.GONE);
                                freeShippingView.setVisibility(View.GONE);
                                freeShippingTV.setVisibility(View.GONE);
                                handlingTitleTV.setVisibility(View.GONE);
                                handlingTV.setVisibility(View.GONE);
                                deliveryTV.setVisibility(View.VISIBLE);
                                deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                                + dfInstance.format(shippingCharges),
                                        TextView.BufferType.SPANNABLE);
                                deliveryTitleTV.setVisibility(View.VISIBLE);
                                settingTypeTV.setVisibility(View.GONE);
                                getFreeShippingText.setVisibility(View.VISIBLE);
                                getFreeShippingText.setTextColor(getResources()
                                        .getColor(R.color.estore_green));
                                getFreeShippingText.setText(getString(R.string.spend) + " "
                                        + globalSingleton.getCurrency() + " "
                                        + dfInstance.format(remainingAmount) + " " + getString(R.string.more_to_get_free_shiping));
                                break;
                            case 2:
                                handlingFee = 0;

                                weightTitleTV.setVisibility(View.GONE);
                                weightTV.setVisibility(View.GONE);
                                freeShippingView.setVisibility(View.GONE);
                                freeShippingTV.setVisibility(View.GONE);
                                deliveryTitleTV.setVisibility(View.VISIBLE);
                                deliveryTV.setVisibility(View.VISIBLE);
                                handlingTitleTV.setVisibility(View.GONE);
                                handlingTV.setVisibility(View.GONE);
                                deliveryTitleTV.setText(getString(R.string
                                        .shopping_cart_shipping_charges));
                                deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                                + dfInstance.format(EstoreCategoryListActivity.SHIPPING_PRICE),
                                        TextView.BufferType.SPANNABLE);
                                deliveryTV.setTextColor(getResources().getColor(R.color.black));

                                settingTypeTV.setVisibility(View.GONE);
                                getFreeShippingText.setVisibility(View.VISIBLE);
                                getFreeShippingText.setTextColor(getResources()
                                        .getColor(R.color.estore_green));
                                getFreeShippingText.setText(getString(R.string.spend) + " "
                                        + globalSingleton.getCurrency() + " "
                                        + dfInstance.format(remainingAmount) + " " + getString(R.string.more_to_get_free_shiping));
                                break;
                            case 3:
                                // weight shipping
                                handlingFee = EstoreCategoryListActivity.HANDLING_FEE;

                                weightTitleTV.setVisibility(View.GONE);
                                weightTV.setVisibility(View.GONE);
                                freeShippingView.setVisibility(View.GONE);
                                freeShippingTV.setVisibility(View.GONE);
                                deliveryTitleTV.setVisibility(View.VISIBLE);
                                deliveryTV.setVisibility(View.VISIBLE);
                                handlingTitleTV.setVisibility(View.VISIBLE);
                                handlingTV.setVisibility(View.VISIBLE);
                                deliveryTitleTV.setText(getString(R.string
                                        .shopping_cart_shipping_charges));
                                deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
                                                + dfInstance.format(weightPrice),
                                        TextView.BufferType.SPANNABLE);

                                settingTypeTV.setVisibility(View.GONE);
                                getFreeShippingText.setVisibility(View.VISIBLE);
                                getFreeShippingText.setTextColor(getResources()
                                        .getColor(R.color.estore_green));
                                getFreeShippingText.setText(getString(R.string.spend) + " "
                                        + globalSingleton.getCurrency() + " "
                                        + dfInstance.format(remainingAmount) + " " + getString(R.string.more_to_get_free_shiping));
                                break;
                            case 4:
                                // free shipping
                                handlingFee = 0;

                                weightTitleTV.setVisibility(View.GONE);
                                freeShippingView.setVisibility(View.GONE);
                                freeShippingTV.setVisibility(View.GONE);
                                weightTV.setVisibility(View.GONE);
                                deliveryTitleTV.setVisibility(View.GONE);
                                deliveryTV.setVisibility(View.GONE);
                                handlingTitleTV.setVisibility(View.GONE);
                                handlingTV.setVisibility(View.GONE);
                                settingTypeTV.setVisibility(View.GONE);
                                freeShippingView.setVisibility(View.GONE);
                                freeShippingTV.setVisibility(View.GONE);
                                getFreeShippingText.setVisibility(View.GONE);
                                break;
                        }
                    }
                }

                subTotalTV.setTypeface(TypefaceUtil.getTypeFace());
                subTotalTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ViewUtility.determineTextSize(subTotalTV
                                        .getTypeface(),
                                (int) (deviceHeight * .028f)));
                discountTextView.setTypeface(TypefaceUtil.getTypeFace());
                discountTextView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        ViewUtility.determineTextSize(discountTextView.getTypeface(),
                                (int) (deviceHeight * .028f)));
                discountLabel.setTypeface(TypefaceUtil.getTypeFace());
                discountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ViewUtility.determineTextSize(discountLabel.getTypeface(),
                                (int) (deviceHeight * .028f)));
                subTotalTitleTV.setTypeface(TypefaceUtil.getTypeFace());
                subTotalTitleTV.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        ViewUtility.determineTextSize(subTotalTitleTV.getTypeface(),
                                (int) (deviceHeight * .028f)));
                taxTitleTV.setTypeface(TypefaceUtil.getTypeFace());
                taxTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ViewUtility.determineTextSize(taxTitleTV
                                        .getTypeface(),
                                (int) (deviceHeight * .028f)));
                taxTV.setTypeface(TypefaceUtil.getTypeFace());
                taxTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ViewUtility.determineTextSize(taxTV.getTypeface(),
                                (int) (deviceHeight * .028f)));
                weightTitleTV.setTypeface(TypefaceUtil.getTypeFace());
                weightTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ViewUtility.determineTextSize(weightTitleTV
                                        .getTypeface(),
                                (int) (deviceHeight * .028f)));
                weightTV.setTypeface(TypefaceUtil.getTypeFace());
                weightTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ViewUtility.determineTextSize(weightTV.getTypeface(),
                                (int) (deviceHeight * .028f)));
                handlingTitleTV.setTypeface(TypefaceUtil.getTypeFace());
                handlingTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ViewUtility.determineTextSize(handlingTitleTV
                                        .getTypeface(),
                                (int) (deviceHeight * .028f)));
                handlingTV.setTypeface(TypefaceUtil.getTypeFace());
                handlingTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ViewUtility.determineTextSize(handlingTV.getTypeface(),
                                (int) (deviceHeight * .028f)));
                deliveryTitleTV.setTypeface(TypefaceUtil.getTypeFace());
                deliveryTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ViewUtility.determineTextSize(deliveryTitleTV
                                        .getTypeface(),
                                (int) (deviceHeight * .028f)));
                deliveryTV.setTypeface(TypefaceUtil.getTypeFace());
                deliveryTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ViewUtility.determineTextSize(deliveryTV.getTypeface(),
                                (int) (deviceHeight * .028f)));
                grandTotalLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
                grandTotalLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ViewUtility.determineTextSize(grandTotalLabel
                                        .getTypeface(),
                                (int) (deviceHeight * .028f)));

                // The subtotal line uses getSubTotalAmount, while the free shipping tests above
                // use the discounted subtotal, so the two figures can differ when a discount is
                // present.
                double totalAmount = EstoreUtils.getSubTotalAmount();

                subTotalTV.setText(" " + "(" + globalSingleton
                        .getCurrency() + ") " + dfInstance.format(totalAmount), TextView.BufferType.SPANNABLE);

                weightTV.setText(dfInstance.format(EstoreCategoryListActivity.TOTAL_WEIGHT) + " " +
                        EstoreCategoryListActivity.WEIGHT_TYPE);

                // The tax line appears only when the total tax is positive, and its label carries
                // the configured percentage; for example, a rate of 7.0 gives the GST text
                // followed by "7.0%:".
                if (EstoreUtils.getTotalTaxes() > 0) {
                    taxTitleTV.setVisibility(View.VISIBLE);
                    taxTitleTV.setText(getString(R.string.gst_estore) + " " + EstoreCategoryListActivity.TAX_PERCENTAGE + "%:");
                    taxTV.setVisibility(View.VISIBLE);

                    taxTV.setText(" " + "(" + globalSingleton
                                    .getCurrency() + ") " + dfInstance.format(EstoreUtils.getTotalTaxes()),
                            TextView.BufferType.SPANNABLE);
                } else {
                    taxTitleTV.setVisibility(View.GONE);
                    taxTV.setVisibility(View.GONE);
                }

                // This decides the final handling fee for weight shipping and runs after the
                // switch above. With free shipping on and the threshold met, both handlingFee and
                // weightPrice become zero, so neither counts toward the grand total. In every
                // other weight-shipping case the full HANDLING_FEE applies. All other types hide
                // the handling line.
                if (EstoreCategoryListActivity.SHIPPING_TYPE == 3) {
                    if (EstoreCategoryListActivity.IS_FREE == 1) {
                        if (EstoreUtils.getDiscountedSubTotalAmount() >= EstoreCategoryListActivity
                                .MINIMUM_CART_VALUE) {

                            handlingFee = 0;
                            weightPrice = 0;
                        } else {

                            handlingFee = EstoreCategoryListActivity.HANDLING_FEE;
                        }
                    } else {

                        handlingFee = EstoreCategoryListActivity.HANDLING_FEE;
                    }
                    handlingTV.setText(" (" + globalSingleton.getCurrency() +
                                    ") " + dfInstance.format(handlingFee),
                            TextView.BufferType.SPANNABLE);
                } else {
                    handlingTitleTV.setVisibility(View.GONE);
                    handlingTV.setVisibility(View.GONE);
                }


                Log.e("Tag", "ViewHolder3: " + String.valueOf(total) + "  " +
                        String.valueOf(weightPrice) + "  " + String.valueOf(handlingFee));

                // The grand total is total + weightPrice + handlingFee; for example, 50.00 + 8.00
                // + 2.00 is shown as "(currency) 60.00". The bank transfer screen later receives
                // the same sum.
                checkout_grand_total_text_view.setText(" (" + globalSingleton
                                .getCurrency() + ") "
                                + dfInstance.format((total + weightPrice + handlingFee)),
                        TextView.BufferType.SPANNABLE);

                if (isExpress) {
                    deliveryTitleTV.setText(getResources().getString(R.string.shopping_cart_shipping_charges));
                } else {
                    deliveryTitleTV.setText(getResources().getString(R.string.shopping_cart_shipping_charges));
                }
            }
        }

    }

    /**
     * Requests the merchant payment accounts with this activity as the listener. The reply is
     * handled in onSuccess as an EstorePaymentDetailModel.
     */
    private void getMerchantBusinessAccount() {
        HashMap<String, String> map = ApiParameters.getMerchantAccountMap(this);
        ApiClient.ModuleManagement.getMerchantBusinessAccount(this,
                genericProgressDialog, map, this);
    }

    /**
     * Handles two kinds of reply. A merchant-account reply fills the payment credentials. A
     * verify-items reply refreshes the shared shop settings and cart entries, checks availability
     * and stock, and then places the order or explains why it cannot. Any other result, null
     * included, shows the generic error dialog.
     */
    @Override
    public void onSuccess(Object result) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        if (result != null && result instanceof EstorePaymentDetailModel) {
            try {
                EstorePaymentDetailModel model = (EstorePaymentDetailModel) result;
                // The credentials are taken only when the status is "1". Any exception while
                // reading the reply, such as a missing info object, shows the error dialog and
                // leaves the previous values in place.
                if (model.getStatus().equalsIgnoreCase("1")) {
                    paypal_business_id = model.getInfo().getPaypalBusinessId();
                    if (model.getInfo().getMerchant2C2PId() != null) {
                        merchant_2c2p_id = model.getInfo().getMerchant2C2PId();
                    }
                    if (model.getInfo().getMerchant2C2PSecret() != null) {
                        merchant_2c2p_secret = model.getInfo().getMerchant2C2PSecret();
                    }
                    if (model.getInfo().getEghlMerchantId() != null) {
                        merchantEghlId = model.getInfo().getEghlMerchantId();
                    }
                    if (model.getInfo().getEghlMerchantPassword() != null) {
                        merchantEghlPassword = model.getInfo().getEghlMerchantPassword();
                    }
                }
            } catch (Exception e) {
                ApiClient.showErrorDialog(this);
            }
        } else if (result != null && result instanceof EstoreVerifyItemsModel) {
            // The shop settings from this reply overwrite static fields on
            // EstoreCategoryListActivity and ShoppingCartActivity, which other screens read too.
            // Missing values fall back to zero.
            verifiedDataModel = (EstoreVerifyItemsModel) result;

            if (verifiedDataModel.getEstoreSettings().getShippingType() != null) {
                EstoreCategoryListActivity.SHIPPING_TYPE = verifiedDataModel.getEstoreSettings().getShippingType();
            } else {
                EstoreCategoryListActivity.SHIPPING_TYPE =  0;
            }

            if (verifiedDataModel.getEstoreSettings().getPaymentMethod() != null) {
                ShoppingCartActivity.PAYMENT_METHOD = verifiedDataModel.getEstoreSettings().getPaymentMethod();
            } else { // Default will be only PayPal
                // PaymentMethod is an inner class of EstoreVerifyItemsModel, so it must be created
                // through an instance of the model.
                ShoppingCartActivity.PAYMENT_METHOD = verifiedDataModel.new PaymentMethod();
                ShoppingCartActivity.PAYMENT_METHOD.setIsPaypal("1");
                ShoppingCartActivity.PAYMENT_METHOD.setIsCOD("0");
                ShoppingCartActivity.PAYMENT_METHOD.setIsEGHL("0");
            }

            // If the price string cannot be parsed, the stack trace is printed and SHIPPING_PRICE
            // keeps its previous value.
            if (verifiedDataModel.getEstoreSettings().getShippingPrice() != null) {
                try {
                    EstoreCategoryListActivity.SHIPPING_PRICE = Utility.parseDecimal(verifiedDataModel.getEstoreSettings().getShippingPrice());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                EstoreCategoryListActivity.SHIPPING_PRICE = 0;
            }

            if (verifiedDataModel.getEstoreSettings().getIsFree() != null) {
                // Integer.parseInt throws NumberFormatException when the value is not numeric, and
                // this handler does not catch it.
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
                EstoreCategoryListActivity.MINIMUM_CART_VALUE = 0;
            }
            if (verifiedDataModel.getEstoreSettings().getGstPercentage() != null) {
                EstoreCategoryListActivity.TAX_PERCENTAGE = Double.parseDouble(verifiedDataModel.getEstoreSettings().getGstPercentage());
            } else {
                EstoreCategoryListActivity.TAX_PERCENTAGE = 0;
            }

            // The currency is updated before the cart is refreshed and the total recomputed, so
            // any later formatting uses the server's currency.
            GlobalSingleton.getInstance().setCurrency(verifiedDataModel.getCurrency());
            // The cart entries are refreshed before total is recomputed, so the new total takes in
            // any price or charge changes from the server.
            updateDataFromServer();
            total = EstoreUtils.getCartTotal(isExpress ? ShoppingCartActivity.EXPRESS_DELIVERY : ShoppingCartActivity.NORMAL_DELIVERY);
            // The order goes ahead only if every verified item is available and no cart quantity
            // is above the server's available stock.
            if (getCheckoutStatus() && getQuantityCheckoutStatus()) {
                if (arePricesUnchanged()) {
                    checkout();
                } else {
                    // When prices have changed, "yes" continues with checkout, while "no" only
                    // closes the dialog and leaves the user on this screen.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                            CheckoutActivityOrderDetail.this);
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
                            dialog.dismiss();
                            checkout();
                        }
                    });
                    alertDialog.setCancelable(false);
                    alertDialog.create().show();
                }
            } else {
                // For unavailable or short-stocked items, the dialog cannot be cancelled, and OK
                // closes this screen.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                        CheckoutActivityOrderDetail.this);
                alertDialog.setMessage(R.string.products_not_available);
                alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                alertDialog.setCancelable(false);
                alertDialog.create().show();
            }
        } else {
            ApiClient.showErrorDialog(this);
        }
    }

    /**
     * Goes on to build the order request, which is then posted or handed to the bank transfer
     * screen.
     */
    private void checkout() {
        getProductDetail();
    }

    private boolean arePricesUnchanged() {
        return true;
    }

    /**
     * Returns false at the first unavailable item, and true only if the list holds at least one
     * item and every item is available. An empty info list gives false.
     */
    private boolean getCheckoutStatus() {
        boolean status = false;

        for (int i = 0; i < verifiedDataModel.getInfo().size(); i++) {
            EstoreVerifyItemsModel.Info item = verifiedDataModel.getInfo().get(i);
            if (!item.getAvailable()) {
                return status;
            } else {
                status = true;
            }
        }
        return status;
    }

    /**
     * Compares each verified item with each cart product by id. It returns false as soon as a
     * matching product's selected quantity is greater than the server's available quantity; for
     * example, 3 available against 5 selected. status becomes true after any comparison, so the
     * result is false only when no pair was compared. Integer.parseInt throws
     * NumberFormatException on a non-numeric id or quantity.
     */
    private boolean getQuantityCheckoutStatus() {
        boolean status = false;
        ArrayList<EstoreProductModel> old_products = CreateAppApplication.selected_cart_list;
        for (int k = 0; k < verifiedDataModel.getInfo().size(); k++) {
            EstoreVerifyItemsModel.Info item = verifiedDataModel.getInfo().get(k);
            for (int i = 0; i < old_products.size(); i++) {
                if (old_products.get(i).getProductId() == Integer.parseInt(item.getProductId())
                        && Integer.parseInt(item.getAvailableQuantity()) < old_products.get(i).getSelectedQuantity()) {
                    return false;
                }
                status = true;
            }
        }
        return status;
    }

    /**
     * The progress indicator is hidden and an error is shown without closing the screen, so the
     * user can tap submit again.
     */
    @Override
    public void onError(RestError error) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialogWithoutFinish(CheckoutActivityOrderDetail.this);
    }

    /**
     * Copies the shipping and billing details, the cart strings, the discount and coupon, and the
     * payment method into an OrderInfoRequestModel. Bank transfer hands that request to
     * BankTransferActivity; every other mode posts it now.
     */
    private void getProductDetail() {
        OrderInfoRequestModel orderInfoRequestModel = new OrderInfoRequestModel();
        OrderInfoRequestModel.BillingDetail billingInstance = orderInfoRequestModel.getBillingInstance();
        OrderInfoRequestModel.ShippingDetail shippingInstance = orderInfoRequestModel.getShippingInstance();

        // for shipping detail

        shippingInstance.setUsername(shippingInformation.getName());
        shippingInstance.setEmail(shippingInformation.getEmail());
        shippingInstance.setContactNumber(shippingInformation.getPhone());
        shippingInstance.setCountryCode(shippingInformation.getCountryCode());
        shippingInstance.setAddress(shippingInformation.getAdress());
        shippingInstance.setCity(shippingInformation.getCity());
        shippingInstance.setZipCode(shippingInformation.getZipcode());

        // for billing detail
        billingInstance.setUsername(billingInformation.getName());
        billingInstance.setEmail(billingInformation.getEmail());
        billingInstance.setContactNumber(billingInformation.getPhone());
        billingInstance.setCountryCode(billingInformation.getCountryCode());
        billingInstance.setCity(billingInformation.getCity());
        billingInstance.setZipCode(billingInformation.getZipcode());
        billingInstance.setAddress(billingInformation.getAdress());

        orderInfoRequestModel.setShippingDetail(shippingInstance);
        orderInfoRequestModel.setBillingDetail(billingInstance);

        orderInfoRequestModel.setAppId(ApiParameters.getAppId(this));
        orderInfoRequestModel.setAppUserID(ApiParameters.getAppUserId(this));
        orderInfoRequestModel.setDeviceId(FoodOrderUtil.getInstance().getDeviceId(this));
        orderInfoRequestModel.setDeliveryType(deliveryType);
        orderInfoRequestModel.setDescount(String.valueOf(EstoreUtils.getmDiscountAmount()));
        orderInfoRequestModel.setIsDelivered(Isdelivery);
        orderInfoRequestModel.setCouponId(EstoreUtils.getCouponId());
        orderInfoRequestModel.setProductId(products_ids);
        orderInfoRequestModel.setQuantity(product_quantities);
        orderInfoRequestModel.setRedeemEmail(sp.getUserEmail());
        orderInfoRequestModel.setRelationID(GlobalSingleton.currentlyRelationId);
        orderInfoRequestModel.setRemark(remarkMsg);
        orderInfoRequestModel.setUsername(shippingInformation.getName());
        // The payment method string is chosen from paymentMode. A mode not listed here, such as 2,
        // leaves the request's payment method unset.
        if (paymentMode == 5) {
            orderInfoRequestModel.setPaymentMethod("bank_transfer");
        } else if (paymentMode == 0) { // COD
            orderInfoRequestModel.setPaymentMethod("COD");
        } else if (paymentMode == 4) { // V Money
            orderInfoRequestModel.setPaymentMethod("Vmoney");
        } else if (paymentMode == 6) { // Stripe
            orderInfoRequestModel.setPaymentMethod("Stripe");
        } else if (paymentMode == 3) { // Eghl
            orderInfoRequestModel.setPaymentMethod("EGHL");
        } else if (paymentMode == 1) { // PayPal
            orderInfoRequestModel.setPaymentMethod("paypal");
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("product_id", products_ids);
        params.put("app_user_id", ApiParameters.getAppUserId(this));
        params.put("redeem_email", sp.getUserEmail());
        params.put("discount", String.valueOf(EstoreUtils.getmDiscountAmount()));
        params.put("handling_fee", String.valueOf(EstoreCategoryListActivity.HANDLING_FEE));
        params.put("remark", remarkMsg);
        params.put("is_delivered", Isdelivery);
        params.put("weight_price", String.valueOf(weightPrice));
        params.put("quantity", product_quantities);
        params.put("device_id", FoodOrderUtil.getInstance().getDeviceId(this));
        params.put("total_weight", String.valueOf(EstoreCategoryListActivity.TOTAL_WEIGHT));
        params.put("application_id", ApiParameters.getAppId(this));
        params.put("delivery_type", deliveryType);
        params.put("relation_id", GlobalSingleton.currentlyRelationId);
        params.put("coupon_id", EstoreUtils.getCouponId());

        // Bank transfer receives the bank details from the verify reply, the tab colour, and the
        // same total + weightPrice + handlingFee sum as the footer, along with the unsent request.
        if (paymentMode != 5) { // COD/PayPal/Vmoney/Stripe/EGHL
            callOrderInfoApi(orderInfoRequestModel);
        } else { // For BankTransfer place order at one place
            Intent intent = new Intent(this, BankTransferActivity.class);
            intent.putExtra("bank_detail", verifiedDataModel.getEstoreSettings().getBankDetail());
            intent.putExtra("color_code", globalSingleton.getAppConfigModel().getTabColorCode());
            intent.putExtra("total", total + weightPrice + handlingFee);
            intent.putExtra("place_order_detail", orderInfoRequestModel);
            startActivity(intent);
        }
    }

    /**
     * Posts the order with its own listener, so this reply never reaches the activity's onSuccess.
     * A success with status "1" records analytics and stores order_id. COD then goes to the
     * thank-you screen, and any other mode opens the payment web view.
     */
    private void callOrderInfoApi(OrderInfoRequestModel orderInfoRequestModel) {
        ApiClient.ModuleManagement.getEstoreProductOrderInfo(this, genericProgressDialog,
                orderInfoRequestModel,
                new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object result) {
                        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        if (result != null && result instanceof EstoreOrderDetailModel) {
                            try {
                                EstoreOrderDetailModel resultModel = (EstoreOrderDetailModel) result;
                                // A reply whose status is not "1" is recorded in analytics as a
                                // failure with the server message and shows an error without
                                // closing the screen.
                                if (resultModel.getStatus().equalsIgnoreCase("1")) {
                                    MixPanelAnalytics.submitEStorePlaceOrderData(resultModel.getInfo().getOrderId(),
                                            getString(R.string.app_name),
                                            String.valueOf(total),
                                            MixPanelAnalytics.getCurrentDate(),
                                            true, null);
                                    order_id = resultModel.getInfo().getOrderId();
                                    // Only COD finishes here. Every other mode that reaches this
                                    // point goes through launchPayPalWeb, which needs order_id to
                                    // be set first.
                                    if (paymentMode == 0) { // COD
                                        Intent intent = new Intent(CheckoutActivityOrderDetail.this, ThankYouActivity.class);
                                        intent.putExtra("OrderID", order_id);
                                        intent.putExtra("paymentMode", 0);
                                        startActivity(intent);
                                    } else { // PayPal/Stripe/Vmoney/Eghl
                                        launchPayPalWeb(paymentMode);
                                    }
                                } else {
                                    MixPanelAnalytics.submitEStorePlaceOrderData(null, getString(R.string.app_name),
                                            String.valueOf(total),
                                            MixPanelAnalytics.getCurrentDate(),
                                            false, resultModel.getMessage());
                                    ApiClient.showErrorDialogWithoutFinish(CheckoutActivityOrderDetail.this);
                                }
                            } catch (Exception e) {
                                ApiClient.showErrorDialogWithoutFinish(CheckoutActivityOrderDetail.this);
                            }
                        } else {
                            ApiClient.showErrorDialogWithoutFinish(CheckoutActivityOrderDetail.this);
                        }
                    }

                    @Override
                    public void onError(RestError e) {
                        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        ApiClient.showErrorDialogWithoutFinish(CheckoutActivityOrderDetail.this);
                    }
                });
    }

    /**
     * Builds the payment path from the fixed base, order_id, and a method-specific tail, then
     * opens PaypalWebViewActivity for a result with request code 100. For example, PayPal with
     * order 123 appends "123/payment_method/paypal/business_id/<id>/app_user_id/<user>". Stripe
     * appends app_id and no user id, and the final else covers mode 4 and any other unmatched
     * value.
     */
    private void launchPayPalWeb(int pMode) {
        StringBuilder _builder = new StringBuilder();
        try {
            _builder.append("https://shop-payments.example/payment/create/order_id/");
            _builder.append(order_id);
            if (pMode == 0) { // COD
                _builder.append("/");
                _builder.append("payment_method/");
                _builder.append("COD");
                _builder.append("/app_user_id/" + ApiParameters.getAppUserId(CheckoutActivityOrderDetail.this));
            } else if (pMode == 2) {// 2C2P
                _builder.append("/");
                _builder.append("payment_method/");
                _builder.append("2C2P");
                _builder.append("/app_user_id/" + ApiParameters.getAppUserId(CheckoutActivityOrderDetail.this));
            } else if (pMode == 3) {// Eghl
                _builder.append("/");
                _builder.append("payment_method/");
                _builder.append("EGHL");
                _builder.append("/app_user_id/" + ApiParameters.getAppUserId(CheckoutActivityOrderDetail.this));
            } else if (pMode == 1) {
                _builder.append("/");
                _builder.append("payment_method/");
                _builder.append("paypal");
                _builder.append("/");
                _builder.append("business_id/");
                _builder.append(paypal_business_id);
                _builder.append("/app_user_id/" + ApiParameters.getAppUserId(CheckoutActivityOrderDetail.this));
            } else if (pMode == 6) { // Stripe
                _builder.append("/");
                _builder.append("payment_method/");
                _builder.append("Stripe");
                _builder.append("/app_id/" + ApiParameters.getAppId(CheckoutActivityOrderDetail.this));
            } else { // Vmoney
                _builder.append("/");
                _builder.append("payment_method/");
                _builder.append("Vmoney");
                _builder.append("/application_id/" + ApiParameters.getAppId(CheckoutActivityOrderDetail.this));
                _builder.append("/app_user_id/" + ApiParameters.getAppUserId(CheckoutActivityOrderDetail.this));
            }
            // The full path and the order id both go to the web view as extras. Any exception
            // while building or starting it is only printed.
            Intent intent = new Intent(CheckoutActivityOrderDetail.this, PaypalWebViewActivity.class);
            intent.putExtra("postData", _builder.toString());
            intent.putExtra("OrderID", order_id);
            startActivityForResult(intent, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each cart product, it finds every verified item with the same id and copies its charges,
     * stock, description, price, group discount, image, category and name into the shared cart
     * entry. Entries the server marks unavailable, or that the server did not return, keep their
     * old values.
     */
    private void updateDataFromServer() {
        for (int i = 0; i < CreateAppApplication.selected_cart_list.size(); i++) {
            for (int j = 0; j < verifiedDataModel.getInfo().size(); j++) {
                if (CreateAppApplication.selected_cart_list.get(i).getProductId() ==
                        Integer.parseInt(verifiedDataModel.getInfo().get(j).getProductId())) {
                    if (verifiedDataModel.getInfo().get(j).getAvailable()) {
                        CreateAppApplication.selected_cart_list.get(i).setDeliveryCharges(
                                verifiedDataModel.getInfo().get(j).getDeliveryCharges());
                        CreateAppApplication.selected_cart_list.get(i).setAvailableQuantity(
                                verifiedDataModel.getInfo().get(j).getAvailableQuantity());
                        CreateAppApplication.selected_cart_list.get(i).setDescription(
                                verifiedDataModel.getInfo().get(j).getDescription());
                        CreateAppApplication.selected_cart_list.get(i).setExpressDeliveryCharges(
                                verifiedDataModel.getInfo().get(j).getExpressDeliveryCharges());
                        CreateAppApplication.selected_cart_list.get(i).setIsNotAvailable(
                                !verifiedDataModel.getInfo().get(j).getAvailable());
                        CreateAppApplication.selected_cart_list.get(i).setPrice(
                                verifiedDataModel.getInfo().get(j).getPrice());
                        CreateAppApplication.selected_cart_list.get(i).setCutomerGroupDiscount(
                                verifiedDataModel.getInfo().get(j).getCutomerGroupDiscount());
                        CreateAppApplication.selected_cart_list.get(i).setProductImage(verifiedDataModel.getInfo().get(j).getProductImage());
                        CreateAppApplication.selected_cart_list.get(i).setProductCategory(verifiedDataModel.getInfo().get(j).getProductCategory());
                        CreateAppApplication.selected_cart_list.get(i).setProductName(verifiedDataModel.getInfo().get(j).getProductName());
                    }

                }
            }
        }
    }

    /**
     * Sends the cart's product ids as one comma-joined string, such as "12,7", with the user,
     * application and relation ids. The reply is handled in onSuccess as an
     * EstoreVerifyItemsModel. An empty cart sends an empty string.
     */
    private void verifyDataApi() {
        StringBuilder verifyItems = new StringBuilder();
        ArrayList<EstoreProductModel> old_products = CreateAppApplication.selected_cart_list;
        for (int i = 0; i < old_products.size(); i++) {
            verifyItems.append("" + old_products.get(i).getProductId());
            if (i != (old_products.size() - 1)) {
                verifyItems.append(",");
            }
        }
        String cartData = verifyItems.toString();
        ApiClient.ModuleManagement.getEstoreVerifyItems(this, genericProgressDialog,
                ApiParameters.getAppUserId(this),
                GlobalSingleton.getInstance().getAppConfigModel().getApplicationId(),
                GlobalSingleton.currentlyRelationId,
                cartData, CheckoutActivityOrderDetail.this);
    }

    /**
     * Has the public View-parameter signature of a layout onClick handler, and only hides the soft
     * keyboard.
     */
    public void EditOrderDetail(View view) {
        Utility.hideSoftKeypad(this);
    }
}
