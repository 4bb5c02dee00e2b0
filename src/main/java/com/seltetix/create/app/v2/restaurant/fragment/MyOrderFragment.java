/*
 * Shows the restaurant cart as editable order rows with a running bill of subtotal, coupon
 * discount, taxes and delivery charge, then passes the totals to the checkout screen. On creation
 * it asks the server which cart items and sizes are still available. That reply rebuilds the rows
 * through setMyOrderView, after which the order settings are fetched and setTaxModelViews adds the
 * tax and delivery rows. Quantity changes, item removal and coupon changes all rebuild in the same
 * order: first the rows, which reset and re-sum subTotal, then any discount rows, then taxes. The
 * static orderDetailModels list and orderCheckout map are reset by newInstance, and the map can be
 * read through a static getter.
 */
package com.seltetix.create.app.v2.restaurant.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.views.GenericProgressDialog;
import com.gc.materialdesign.widgets.SnackBar;
import com.seltetix.create.app.v2.BaseActivity;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.restaurant.activity.FoodCategoryActivity;
import com.seltetix.create.app.v2.restaurant.listener.ContinuousLongClickListener;
import com.seltetix.create.app.v2.restaurant.model.FoodAvaialableModel;
import com.seltetix.create.app.v2.restaurant.model.FoodCouponModel;
import com.seltetix.create.app.v2.restaurant.model.FoodLocalCartModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderDetailModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderSettingModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderSubmitModel;
import com.seltetix.create.app.v2.restaurant.model.FoodStoreAvailableModel;
import com.seltetix.create.app.v2.restaurant.model.ProductListInfo;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.settings.LoginActivity;
import com.seltetix.create.app.v2.utility.BroadcastUtils;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.MixPanelAnalytics;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Bill state lives in float fields that several methods add to. subTotal is summed row by row and
 * taxes tax by tax, and both are zeroed only in resetAllViews. grandTotal is reassigned in
 * setTaxModelViews and then gains or loses the delivery charge, so every full rebuild of the bill
 * has to begin with setMyOrderView.
 */
public class MyOrderFragment extends BaseFragment {

    private TextView emptyTv, grandTotalTitleTv;
    private TextView subTotalTitleTv;
    private LinearLayout orderContainerLayout;
    private LinearLayout footerContainer;
    public LinearLayout taxList;
    /**
     * The tax entry being filled in. setTaxItemViews replaces it with a new object before each
     * tax, so every entry added to taxModelArrayList is a separate object.
     */
    private FoodOrderSubmitModel.Taxes taxModel;
    /**
     * Holds one entry per configured tax, in the order setTaxModelViews visits them, which is last
     * configured first. It is recreated on each server-driven rebuild and returned by
     * getTaxModelArrayList.
     */
    private ArrayList<FoodOrderSubmitModel.Taxes> taxModelArrayList = new ArrayList<>();
    private ArrayList<FoodLocalCartModel> cartList;
    private FoodOrderSettingModel settingModel;
    /**
     * The latest availability reply. setMyOrderView reads it on every rebuild, so rebuilds depend
     * on checkAvailability having succeeded at least once.
     */
    private FoodAvaialableModel model;
    public int deviceHeight;
    public int deviceWidth;
    private GenericProgressDialog progressBar1;
    private Button proceedCheckout;
    private FoodStoreAvailableModel storeAvailableModel;
    /**
     * True only when the settings' self-pickup flag is the string "1". It decides whether the
     * pickup checkbox is shown and wired.
     */
    private boolean pickupApplicable;
    private CheckBox selfPickupCb;
    private TextView subTotalTv;
    /**
     * Set by handlePickup and cleared by handleDeliveryChargers. While it is true, a rebuild in
     * the pickup branch skips adding the delivery charge.
     */
    private boolean isSelfPickup;
    private TextView grandTotalTv;
    /**
     * True while a delivery charge is included in grandTotal. handlePickup subtracts the charge
     * only when this is set and then clears it, so one charge is never subtracted twice.
     */
    private boolean isDeliveryApplicable;
    /**
     * Cleared at the start of each setTaxModelViews run and in handlePickup. In the pickup branch
     * it guards the charge and listener setup.
     */
    private boolean deliveryChargesSet;
    private TextView deliveryTime;
    /**
     * subTotal is the pre-coupon sum of available rows. taxes sums the tax amounts on
     * discountedSubTotal. grandTotal is discountedSubTotal plus taxes plus any delivery charge.
     */
    private float subTotal = 0.0f, grandTotal = 0.0f, taxes = 0.0f;
    /**
     * The delivery-charge row, kept so handlePickup can remove exactly that row from taxList.
     */
    private View deliveryView;
    private float deliveryCharges = 0.0f;

    /**
     * Available rows keyed by size id, filled by setOrderItemViews. If two rows share a size id,
     * only the last one is kept.
     */
    private static HashMap<String, FoodOrderDetailModel> orderCheckout;
    /**
     * A flat list of cart rows, one per item size. Row buttons carry indexes into it as tags, and
     * every rebuild replaces the list and the row views together, which keeps the tags in step
     * with the list.
     */
    private static ArrayList<FoodOrderDetailModel> orderDetailModels;
    private TextView freedeliveryTv;
    private SnackBar bar;
    private EditText couponCodeEV;
    private Button applyCouponBtn;
    private FoodCouponModel couponModel;
    /**
     * discountValue is the coupon amount handed to checkout. discountedSubTotal is the base used
     * for taxes and is set equal to subTotal by every row rebuild.
     */
    private float discountValue, discountedSubTotal;
    /**
     * Request code for the login screen that callCouponApi opens; onActivityResult retries the
     * coupon when a result with this code comes back.
     */
    private static final int COUPON_REQ_CODE = 1010;
    private TextView couponSucessMsgTV;
    private RelativeLayout couponLayoutView;
    /**
     * ADD and SUBTRACT select the branch in handleQuantity and are also passed unchanged to
     * FoodOrderUtil.setRestaurantCart.
     */
    private final int ADD = 1;
    private final int SUBTRACT = 0;
    /**
     * Cleared by calculateDiscount when the discounted subtotal falls below the minimum delivery
     * amount. The checkout button refuses to proceed while it is false.
     */
    public boolean canCheckOut = true;
    /**
     * A static switch. While it is false, setMyOrderView and setTaxModelViews do nothing and leave
     * the rows and totals as they are.
     */
    public static boolean updateOnServer = true;
    /**
     * The coupon id given to checkout. It is an empty string when there is no coupon, or when the
     * coupon has no info or no id.
     */
    private String couponId;

    public MyOrderFragment() {
        // Required empty public constructor
    }


    /**
     * Resets the shared static order state each time a fragment is created, so the map returned by
     * getOrderCheckout starts empty for each new screen.
     */
    public static BaseFragment newInstance() {
        MyOrderFragment fragment = new MyOrderFragment();
        orderDetailModels = new ArrayList<>();
        orderCheckout = new HashMap<>();
        tempDiscount = new FoodOrderSettingModel().new Taxes();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_restaurant_my_order, container, false);
        setBackground(rootView, R.id.content);
        // These casts require the host to be a FoodCategoryActivity; any other activity makes them
        // throw ClassCastException.
        ModuleBaseActivity.setFoodOrderHistoryVisibility((FoodCategoryActivity) getActivity());
        ModuleBaseActivity.setFoodOrderHomeVisibility((FoodCategoryActivity) getActivity());
        // Takes a snapshot of the cart. setMyOrderView reloads it from FoodOrderUtil on every
        // rebuild.
        cartList = FoodOrderUtil.getInstance().getOrderDetailList();
        // Sizes below are fractions of the activity's device dimensions. For example, a height of
        // 1920 gives a text-size bound of (int)(0.04 × 1920) = 76 for the checkout button.
        deviceHeight = ((ModuleBaseActivity) getActivity()).deviceHeight;
        deviceWidth = ((ModuleBaseActivity) getActivity()).deviceWidth;
        emptyTv = (TextView) rootView.findViewById(R.id.empty_text_view);
        orderContainerLayout = (LinearLayout) rootView.findViewById(R.id.order_list);
        footerContainer = (LinearLayout) rootView.findViewById(R.id.footer_container);
        taxList = (LinearLayout) rootView.findViewById(R.id.tax_list);
        subTotalTv = (TextView) rootView.findViewById(R.id.sub_total);
        freedeliveryTv = (TextView) rootView.findViewById(R.id.freedelivery);
        grandTotalTv = (TextView) rootView.findViewById(R.id.grand_total);
        grandTotalTitleTv = (TextView) rootView.findViewById(R.id.grand_total_title);
        deliveryTime = (TextView) rootView.findViewById(R.id.delivery_time);
        selfPickupCb = (CheckBox) rootView.findViewById(R.id.self_pickup);
        subTotalTitleTv = (TextView) rootView.findViewById(R.id.sub_total_title);
        proceedCheckout = (Button) rootView.findViewById(R.id.proceed_checkout);
        applyCouponBtn = (Button) rootView.findViewById(R.id.btn_apply);
        applyCouponBtn.setOnClickListener(applyCouponListner);
        couponCodeEV = (EditText) rootView.findViewById(R.id.ev_coupon);
        couponSucessMsgTV = (TextView) rootView.findViewById(R.id.couponsucessTV);
        couponLayoutView = (RelativeLayout) rootView.findViewById(R.id.coupon_layout_view);
        ((ModuleBaseActivity) getActivity()).setButtonColor(proceedCheckout);
        ((ModuleBaseActivity) getActivity()).setButtonColor(applyCouponBtn);
        // The last argument is 7% of the device height, so a height of 1920 gives 134.
        ViewUtility.setButtonDimension(proceedCheckout, 0, (int) (0.0f * deviceWidth), (int) (0.0f * deviceWidth),
                0, (int) (0.07f * deviceHeight));
        proceedCheckout.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ViewUtility.determineTextSize(proceedCheckout.getTypeface() , (int) (0.040000003f * deviceHeight)));
        // The free-delivery note is sized against the checkout button's typeface, with a bound of
        // 2% of the height.
        freedeliveryTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ViewUtility.determineTextSize(proceedCheckout.getTypeface() , (int) (0.020000001f * deviceHeight)));
        proceedCheckout.setTypeface(TypefaceUtil.getTypeFace());
        subTotalTitleTv.setText(getString(R.string.total) + " " + globalSingleton.getAppConfigModel().getCurrency());
        grandTotalTitleTv.setText(getString(R.string.grand_total) + " " + globalSingleton.getAppConfigModel().getCurrency());
        // The dialog has to exist before the API calls below, all of which receive it.
        initProgressBar();
        // initViews chooses between the order layout and the empty-cart state.
        initViews();
        // With an empty cart no availability request is made, so model, the rows and the settings
        // all stay unset.
        if (FoodOrderUtil.getInstance().restaurantCartMap.values().size()>0) {
            checkAvailability();
        }
        // The store schedule is fetched whatever the cart holds. Its reply sets the open or closed
        // text that the checkout button compares against.
        getIsStoreOpen();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Clears any earlier error on the coupon field before each attempt, so only the latest result
     * is shown.
     */
    View.OnClickListener applyCouponListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (couponCodeEV != null) {
                couponCodeEV.setError(null);
            }
            callCouponApi();
        }
    };

    /**
     * Makes the coupon success message a link. The text starting at its second period-separated
     * part, up to the end, becomes clickable; tapping it drops the coupon and rebuilds the rows,
     * totals and taxes without a discount. The message resource must have non-empty text after its
     * first period, because arrayCoupon[1] is read.
     */
    private void setRemoveCouponView() {
        discountedSubTotal = subTotal;
        String coupon_sucess_msg = getResources().getString(R.string.coupon_sucess_msg);
        String[] arrayCoupon = coupon_sucess_msg.split("\\.");
        SpannableString couponSS = new SpannableString(coupon_sucess_msg);
        // The link is attached only while the message is visible, and callCouponApi makes it
        // visible before calling this method.
        if (couponSucessMsgTV.getVisibility() == View.VISIBLE) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    calculationAfterRemoveCoupon();
                    setMyOrderView();
                    setTaxModelViews();
                }
            };
            couponSS.setSpan(clickableSpan, coupon_sucess_msg.indexOf(arrayCoupon[1]), coupon_sucess_msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        couponSucessMsgTV.setText(couponSS);
        // LinkMovementMethod is what makes the ClickableSpan respond to taps.
        couponSucessMsgTV.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Re-enables coupon entry and adds the coupon amount back into subTotal. Flat coupons (type
     * "0") add the stored amount, and percentage coupons (type "1") recompute the percentage from
     * the current subTotal; any other type leaves subTotal unchanged. Callers that run
     * setMyOrderView afterwards re-sum subTotal from the rows.
     */
    private void calculationAfterRemoveCoupon() {
        applyCouponBtn.setEnabled(true);
        couponCodeEV.setEnabled(true);
        if (!TextUtils.isEmpty(couponCodeEV.getText())) {
            couponCodeEV.setText("");
        }
        if (couponModel != null && couponModel.getInfo() != null && couponModel.getInfo().getDiscountType() != null && couponModel.getInfo().getDiscountType().equalsIgnoreCase("0")) {
            subTotal = discountedSubTotal + Float.parseFloat(couponModel.getInfo().getDiscountAmount());
            subTotalTv.setText(Utility.round(String.valueOf(subTotal)));
        } else if (couponModel != null && couponModel.getInfo() != null && couponModel.getInfo().getDiscountType() != null && couponModel.getInfo().getDiscountType().equalsIgnoreCase("1")) {
            float discountValue = subTotal * Float.parseFloat(couponModel.getInfo().getDiscountAmount()) / 100;
            subTotal = discountedSubTotal + discountValue;
            subTotalTv.setText(Utility.round(String.valueOf(subTotal)));
        }
        // Cleared after the totals are restored so checkout receives no discount and no coupon once
        // the coupon is removed.
        discountValue = 0;
        couponModel = null;
        // Dropping the coupon also lifts any minimum-order block that calculateDiscount had set.
        canCheckOut = true;
        couponSucessMsgTV.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful login result retries the coupon. Any other result leaves the typed
        // code in the field.
        if (requestCode == COUPON_REQ_CODE && resultCode == Activity.RESULT_OK) {
            callCouponApi();
        }
    }

    /**
     * The settings check also works as a readiness check: settingModel is fetched only after the
     * availability reply, so by then model, the rows and subTotal exist. Without settings or a
     * minimum delivery amount, an error dialog is shown instead.
     */
    private void callCouponApi() {
        if (getSettingModel() != null && getSettingModel().getInfo() != null && getSettingModel().getInfo().getMinimumDeliveryAmount() != null) {
            // A user with no saved email who has typed a code is sent to log in first.
            // onActivityResult calls back here after a successful login.
            if (TextUtils.isEmpty(SavedPreferences.getInstance().getUserEmail()) && !TextUtils.isEmpty(couponCodeEV.getText().toString())) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                BaseActivity baseActivity = (BaseActivity) getActivity();
                intent.putExtra("IS_FROM_HOME_TAG", false);
                intent.putExtra("from_Food_Order", true);
                startActivityForResult(intent, COUPON_REQ_CODE);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else if (TextUtils.isEmpty(couponCodeEV.getText().toString())) {
                couponCodeEV.setError(getString(R.string.coupon_required_error));
            } else {
                // Sends the category id of every row, and the subtotal as it is currently
                // displayed rather than the float field.
                ApiClient.RestaurantManagement.getCouponCode(getActivity(), progressBar1, ApiParameters.getCouponMap(getContext(), false, getCategoryIds(), subTotalTv.getText().toString(),
                        couponCodeEV.getText().toString(), SavedPreferences.getInstance().getUserEmail(), GlobalSingleton.currentlyRelationId), new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object object) {
                        if (object instanceof FoodCouponModel) {
                            couponModel = (FoodCouponModel) object;
                            // Status "1" applies the coupon, and the order of steps matters.
                            // setMyOrderView first clears taxList and re-sums subTotal.
                            // calculateDiscount then derives discountedSubTotal. The discount and
                            // net-amount rows are added next, and setTaxModelViews then taxes the
                            // discounted amount below them.
                            if (couponModel.getStatus().equalsIgnoreCase("1")) {
                                couponCodeEV.setEnabled(false);
                                applyCouponBtn.setEnabled(false);
                                setMyOrderView();
                                calculateDiscount();
                                couponSucessMsgTV.setVisibility(View.VISIBLE);
                                setDiscountItemViews();
                                setDiscountedAmtItemViews();
                                setTaxModelViews();
                                setRemoveCouponView();
                            } else if (couponModel.getStatus().equalsIgnoreCase("0")) {
                                // Status "0" shows the server's error text on the coupon field.
                                couponCodeEV.setError(couponModel.getError());
                            }
                        }
                    }

                    @Override
                    public void onError(RestError error) {
                        // A failed request shows the generic order error.
                        ApiClient.showErrorDialogOnFragment(getActivity(), false, getString(R.string.order_error));
                    }
                });
            }
        } else  {
            ApiClient.showErrorDialogOnFragment(getActivity(), false, getString(R.string.order_error));
        }
    }


    /**
     * Type "0" treats the amount as a flat discount, type "1" as a percentage of subTotal, and a
     * max discount, when present, caps either. For example, 10% of a subTotal of 400 is 40; a cap
     * of 25 lowers it to 25, so discountedSubTotal is 375, and with a minimum delivery amount of
     * 400 canCheckOut becomes false. Any other type keeps the previous discountValue. The amounts
     * are strings parsed with Float.parseFloat, which throws on non-numeric text.
     */
    private void calculateDiscount() {
        if (couponModel != null && couponModel.getInfo() != null && couponModel.getInfo().getDiscountType() != null) {
            if (couponModel.getInfo().getDiscountType().equalsIgnoreCase("0")) {
                discountValue = Float.parseFloat(couponModel.getInfo().getDiscountAmount());
            } else if (couponModel.getInfo().getDiscountType().equalsIgnoreCase("1")) {
                discountValue = subTotal * Float.parseFloat(couponModel.getInfo().getDiscountAmount()) / 100;
            }
            if (couponModel.getInfo().getMaxDiscountAvailable() != null && Float.parseFloat(couponModel.getInfo().getMaxDiscountAvailable()) < discountValue) {
                discountValue = Float.parseFloat(couponModel.getInfo().getMaxDiscountAvailable());
            }
            discountedSubTotal = subTotal - discountValue;
            // The settings are known to be present here, because callCouponApi checked them before
            // the request.
            if (discountedSubTotal < Float.parseFloat(getSettingModel().getInfo().getMinimumDeliveryAmount())) {
                canCheckOut = false;
            } else {
                canCheckOut = true;
            }
            subTotalTv.setText(Utility.round(String.valueOf(subTotal)));
        }
    }

    /**
     * Runs at creation and on every resetAllViews, so each rebuild replaces the checkout listener
     * and taxModel. An empty cart hides the list, footer, checkout button and store status, and
     * shows the empty text instead.
     */
    private void initViews() {
        if (FoodOrderUtil.getInstance().restaurantCartMap.values().size()>0) {
            setButtonColor(proceedCheckout);
            proceedCheckout.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ViewUtility.determineTextSize(proceedCheckout.getTypeface() , (int) (0.040000003f * deviceHeight)));
            proceedCheckout.setTypeface(TypefaceUtil.getTypeFace());
            proceedCheckout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The store counts as open only when deliveryTime shows exactly the store_open
                    // text that getIsStoreOpen sets.
                    if (deliveryTime.getText().toString().equalsIgnoreCase(getResources().getString(R.string.store_open))) {
                        if (getSettingModel() != null && getSettingModel().getInfo() != null && getSettingModel().getInfo().getMinimumDeliveryAmount() != null) {
                            // Checkout requires grandTotal, which includes taxes and any delivery
                            // charge, to be at least the minimum delivery amount, and canCheckOut,
                            // which reflects the discounted subtotal, to be true. For example,
                            // with a minimum of 300, a grandTotal of 320 passes and 290 shows the
                            // snackbar.
                            if (!(grandTotal < Float.parseFloat(getSettingModel().getInfo().getMinimumDeliveryAmount())) && canCheckOut) {
                                if (couponModel == null) {
                                    couponId = "";
                                } else if (couponModel.getInfo() != null && couponModel.getInfo().getCouponId() != null) {
                                    couponId = couponModel.getInfo().getCouponId();
                                } else {
                                    couponId = "";
                                }
                                // The checkout fragment receives the coupon id and discount as
                                // arguments, and this fragment through setVariables.
                                FoodCheckoutFragment fragment = (FoodCheckoutFragment) FoodCheckoutFragment.newInstance(couponId, discountValue);
                                fragment.setVariables(MyOrderFragment.this);
                                ((FoodCategoryActivity) getActivity()).addFragment(R.id.fragment_container, fragment);
                            } else {
                                // The snackbar shows the minimum amount with the currency, and its
                                // OK action dismisses it.
                                bar = new SnackBar(getActivity(), getString(R.string.minimum_order_message) + " " + globalSingleton.getAppConfigModel().getCurrency() + getSettingModel().getInfo().getMinimumDeliveryAmount(), getString(R.string.ok),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                bar.dismiss();
                                            }
                                        });
                                bar.setDismissTimer(10000);
                                bar.show();
                            }
                        } else {
                            ApiClient.showErrorDialogOnFragment(getActivity(), false, getString(R.string.order_error));
                        }
                    } else {
                        ApiClient.showErrorDialogOnFragment(getActivity(), false, getResources().getString(R.string.check_store));
                    }
                }
            });
            // A fresh tax entry; setTaxItemViews replaces it again for each tax.
            taxModel = new FoodOrderSubmitModel().new Taxes();

        } else {
            orderContainerLayout.setVisibility(View.GONE);
            footerContainer.setVisibility(View.GONE);
            emptyTv.setVisibility(View.VISIBLE);
            proceedCheckout.setVisibility(View.GONE);
            deliveryTime.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the open or closed text that the checkout button compares against, and shows the coupon
     * entry only when the store allows coupons. Errors are ignored, which leaves deliveryTime and
     * the coupon layout as they were.
     */
    private void getIsStoreOpen() {
        ApiClient.RestaurantManagement.getStoreSchedule(getActivity(), progressBar1, GlobalSingleton.currentlyRelationId, null, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object object) {
                if (object instanceof FoodStoreAvailableModel) {
                    storeAvailableModel = (FoodStoreAvailableModel) object;
                    if (storeAvailableModel.getInfo().getIsStoreAvailable()) {
                        deliveryTime.setVisibility(View.VISIBLE);
                        deliveryTime.setText(R.string.store_open);
                    } else {
                        deliveryTime.setVisibility(View.VISIBLE);
                        deliveryTime.setText(R.string.store_close);
                    }
                    if (storeAvailableModel.getInfo().getIsCoupon()) {
                        couponLayoutView.setVisibility(View.VISIBLE);
                    } else {
                        couponLayoutView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(RestError error) {
            }
        });
    }

    public FoodStoreAvailableModel getStoreAvailableModel() {
        return storeAvailableModel;
    }

    /**
     * Clears the item rows and bill rows and zeros the summed totals so they can be recomputed.
     * discountedSubTotal and discountValue are not touched here. initViews then checks again
     * whether the cart is empty.
     */
    private void resetAllViews() {
        taxList.removeAllViews();
        orderContainerLayout.removeAllViews();
        subTotal = 0.0f;
        grandTotal = 0.0f;
        taxes = 0.0f;
        deliveryCharges = 0.0f;
        initViews();
    }

    /**
     * Neither a back press nor a tap outside closes the dialog while a request runs.
     */
    private void initProgressBar() {
        progressBar1 = new GenericProgressDialog(getActivity());
        progressBar1.setCanceledOnTouchOutside(false);
        progressBar1.setCancelable(false);
        progressBar1.setMessage(getString(R.string.loading));
    }

    /**
     * Called only from setModel, after the rows exist. If the reply has info, it builds the tax
     * and delivery rows; otherwise it shows an error dialog. The isAdded check skips replies that
     * arrive after the fragment has left its activity.
     */
    private void getOrderSettings() {
        ApiClient.RestaurantManagement.getSettings(getActivity(), progressBar1, GlobalSingleton.currentlyRelationId, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object object) {
                if (isAdded() && object != null && object instanceof FoodOrderSettingModel) {
                    settingModel = (FoodOrderSettingModel) object;
                    if (settingModel.getInfo() != null) {
                        setTaxModelViews();
                    } else {
                        ApiClient.showErrorDialogOnFragment(getActivity(), true, getString(R.string.order_error));
                    }
                }
            }

            @Override
            public void onError(RestError error) {
                ApiClient.showErrorDialogOnFragment(getActivity(), true);
            }
        });
    }

    /**
     * Static, and assigned only in newInstance.
     */
    private static FoodOrderSettingModel.Taxes tempDiscount;

    /**
     * Adds a bill row showing the coupon as a negative amount, with a minus sign before the
     * rounded discountValue.
     */
    private void setDiscountItemViews() {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_food_tax, null);
        TextView taxTitleTv = (TextView) view.findViewById(R.id.tax_title);
        TextView taxSubTotalTv = (TextView) view.findViewById(R.id.sub_total);
        taxTitleTv.setText(getResources().getString(R.string.discount));
        taxSubTotalTv.setText("-"+Utility.round(String.valueOf(discountValue)));
        taxList.addView(view);
    }

    /**
     * Adds the net-amount row, which is the subtotal after the discount. It comes before the tax
     * rows because setTaxModelViews runs after it.
     */
    private void setDiscountedAmtItemViews() {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_food_tax, null);
        TextView taxTitleTv = (TextView) view.findViewById(R.id.tax_title);
        TextView taxSubTotalTv = (TextView) view.findViewById(R.id.sub_total);
        taxTitleTv.setText(getString(R.string.net_amt));
        taxSubTotalTv.setText(Utility.round(String.valueOf(discountedSubTotal)));
        taxList.addView(view);
    }

    /**
     * <p>
     * This method adds the tax views and delivery charges from the order settings and updates the grand total
     */
    public void setTaxModelViews() {
        // Expects taxes to be zeroed and taxList cleared by a preceding setMyOrderView; without
        // that, tax rows and amounts would be added on top of the old ones. Every caller in this
        // class runs setMyOrderView first.
        if(updateOnServer) {
            deliveryChargesSet = false;
            if (settingModel != null && settingModel.getInfo() != null && settingModel.getInfo().getIsSelfPickup() != null) {
                // Any value other than "1", or missing settings, means pickup is not offered.
                pickupApplicable = (settingModel.getInfo().getIsSelfPickup().equalsIgnoreCase("1") ? true : false);
            } else {
                pickupApplicable = false;
            }
            if (settingModel != null && settingModel.getInfo() != null && settingModel.getInfo().getTaxes() != null) {
                taxModelArrayList = new ArrayList<>();
                // Taxes are visited from last to first, so the rows and taxModelArrayList list
                // them in reverse settings order. For example, settings with taxes A then B
                // produce rows B, A.
                for (int i = settingModel.getInfo().getTaxes().size() - 1; i >= 0; i--) {
                    //calculating taxes discounted amount * tax rate
                    setTaxItemViews(i);
                }
            }
            // grandTotal is rebuilt here from the discounted subtotal and the summed taxes, before
            // any delivery charge is added.
            grandTotal = discountedSubTotal + taxes;
            // When pickup is not offered, the checkbox is hidden and the delivery charge is always
            // considered.
            if (!pickupApplicable) {
                selfPickupCb.setVisibility(View.GONE);
                handleDeliveryChargers();
            } else {
                // deliveryChargesSet was cleared at the top of this method, so this block runs on
                // every call that reaches it. If pickup is already chosen, the charge is skipped.
                if (!deliveryChargesSet) {
                    deliveryChargesSet = true;
                    if (!isSelfPickup) {
                        handleDeliveryChargers();
                    }
                    selfPickupCb.setVisibility(View.VISIBLE);
                    // The listener is set again on each run. Checking the box removes the charge;
                    // unchecking it adds the charge back when grandTotal is under the
                    // free-delivery amount.
                    selfPickupCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                handlePickup();
                            } else {
                                handleDeliveryChargers();
                                grandTotalTv.setText(Utility.round(String.valueOf(grandTotal)));
                            }
                        }
                    });
                }
            }
            grandTotalTv.setText(Utility.round(String.valueOf(grandTotal)));
        }
    }

    /**
     * Acts only when a delivery charge is currently included. It then subtracts the rounded charge
     * from grandTotal, for example 450 − 30 = 420, and removes the delivery row.
     */
    private void handlePickup() {
        //remove the delivery charge from the grand total when self pickup is chosen
        isSelfPickup = true;
        deliveryChargesSet = false;
        if (settingModel != null && settingModel.getInfo() != null && settingModel.getInfo().getDeliveryCharges() != null) {
            if (isDeliveryApplicable) {
                isDeliveryApplicable = false;
                grandTotal -= Float.parseFloat(Utility.round(settingModel.getInfo().getDeliveryCharges()));
                if (deliveryView != null) {
                    taxList.removeView(deliveryView);
                    deliveryCharges = 0.0f;
                    grandTotalTv.setText(Utility.round(String.valueOf(grandTotal)));
                    freedeliveryTv.setText("");
                }
            }
        }
    }

    /**
     * Adds the rounded delivery charge when grandTotal, taxes included, is below the free-delivery
     * amount. For example, with free delivery above 500, a grandTotal of 420 and a charge of 30
     * becomes 450 and gets a delivery row, while 520 gets nothing. A missing free-delivery amount
     * means no charge.
     */
    private void handleDeliveryChargers() {
        isSelfPickup = false;
        if (settingModel != null && settingModel.getInfo() != null && settingModel.getInfo().getFreeDeliveryAmount() != null
                && !(grandTotal >= Float.parseFloat(settingModel.getInfo().getFreeDeliveryAmount()))) {
            grandTotal += Float.parseFloat(Utility.round(settingModel.getInfo().getDeliveryCharges()));
            isDeliveryApplicable = true;
            setDeliveryChargeViews();
            deliveryChargesSet = true;
        } else {
            isDeliveryApplicable = false;
        }


        // The free-delivery note is refreshed whether or not a charge was added, as long as the
        // amount exists.
        if (getSettingModel() != null && getSettingModel().getInfo() != null && getSettingModel().getInfo().getFreeDeliveryAmount() != null) {
            freedeliveryTv.setText(getString(R.string.free_delivery_amt) + " " + globalSingleton.getAppConfigModel().getCurrency() + " " + Utility.round(getSettingModel().getInfo().getFreeDeliveryAmount()) + " " + getString(R.string.above));
        }
    }

    /**
     * Builds one tax row titled with the tax name and its rounded rate followed by a percent sign.
     * It fills a new taxModel, which calculateTaxes completes and stores.
     */
    private void setTaxItemViews(int i) {
        taxModel = new FoodOrderSubmitModel().new Taxes();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_food_tax, null);
        TextView taxTitleTv = (TextView) view.findViewById(R.id.tax_title);
        TextView taxSubTotalTv = (TextView) view.findViewById(R.id.sub_total);
        taxTitleTv.setText(settingModel.getInfo().getTaxes().get(i).getTaxName() + " @ " + Utility.round(settingModel.getInfo().getTaxes().get(i).getTaxPrice()) + "%");
        taxModel.setTaxName(settingModel.getInfo().getTaxes().get(i).getTaxName());
        taxModel.setTaxPrice(Utility.round(settingModel.getInfo().getTaxes().get(i).getTaxPrice()));
        taxSubTotalTv.setText(Utility.round(String.valueOf(calculateTaxes(i))));
        taxList.addView(view);
    }

    /**
     * The tax is the rounded rate times discountedSubTotal over 100, so 5% of 375 is 18.75. The
     * unrounded amount is added to taxes, while the stored entry keeps the rounded value.
     */
    private float calculateTaxes(int i) {
        //calculating taxes discounted amount * tax rate
        float taxAmount = Float.parseFloat(Utility.round(settingModel.getInfo().getTaxes().get(i).getTaxPrice())) * discountedSubTotal / 100;
        taxes += taxAmount;
        taxModel.setTaxTotal(Float.parseFloat(Utility.round(String.valueOf(taxAmount))));
        taxModelArrayList.add(taxModel);
        return taxAmount;
    }

    /**
     * Records the rounded charge in deliveryCharges, which getDeliveryCharges returns, and keeps
     * the row in deliveryView so handlePickup can remove it.
     */
    private void setDeliveryChargeViews() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        deliveryView = inflater.inflate(R.layout.layout_food_tax, null);
        TextView taxTitleTv = (TextView) deliveryView.findViewById(R.id.tax_title);
        TextView deliveryChargeTv = (TextView) deliveryView.findViewById(R.id.sub_total);
        taxTitleTv.setText(R.string.delivery_charges);
        deliveryCharges = Float.parseFloat(Utility.round(settingModel.getInfo().getDeliveryCharges()));
        deliveryChargeTv.setText(Utility.round(String.valueOf(deliveryCharges)));
        taxList.addView(deliveryView);
    }

    /**
     * Builds the row for orderDetailModels[i], with i as the tag on each button so the handlers
     * can find the model. Only available rows add to subTotal and orderCheckout. Unavailable rows
     * get a disabled background, and their quantity buttons stop responding to clicks.
     */
    private void setOrderItemViews(final int i) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_order_item, null);
        final RelativeLayout containerLayout = (RelativeLayout) view.findViewById(R.id.order_item_container);
        // Row offsets scale with the screen: 3% of the height and 1% of the width.
        final int height = (int) (0.03f * deviceHeight);
        int widthPadding = (int) (0.01f * deviceWidth);
        ViewUtility.setLayoutDimension(containerLayout,
                height, widthPadding, widthPadding, 0);
        final TextView btnMinus = (TextView) view.findViewById(R.id.btn_minus);
        TextView btnPlus = (TextView) view.findViewById(R.id.btn_plus);
        final TextView etQty = (TextView) view.findViewById(R.id.et_qty);
        final TextView priceTv = (TextView) view.findViewById(R.id.price);
        final TextView priceTitle = (TextView) view.findViewById(R.id.price_title);
        final TextView totalTitle = (TextView) view.findViewById(R.id.total_title);
        TextView size = (TextView) view.findViewById(R.id.item_size);
        final TextView total = (TextView) view.findViewById(R.id.total);
        TextView itemNameTv = (TextView) view.findViewById(R.id.item_name);
        TextView removeBtn = (TextView) view.findViewById(R.id.remove_btn);
        ImageView foodTypeIv = (ImageView) view.findViewById(R.id.veg_non_veg);
        removeBtn.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        btnMinus.setTag(i);
        btnPlus.setTag(i);
        removeBtn.setTag(i);
        btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                decrement(view, etQty);
            }
        });
        priceTitle.setText(getString(R.string.price) + " (" + globalSingleton.getAppConfigModel().getCurrency() + ")");
        totalTitle.setText(getString(R.string.total) + " (" + globalSingleton.getAppConfigModel().getCurrency() + ")");
        new ContinuousLongClickListener(btnMinus, this, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                int position = (Integer) view.getTag();
                FoodOrderDetailModel foodOrderDetailModel = orderDetailModels.get(position);
                ProductListInfo productListInfo = new ProductListInfo();
                ProductListInfo.Attribute attribute = productListInfo.new Attribute();
                attribute.setSizePrice(Utility.round(orderDetailModels.get(position).getSizePrice()));
                attribute.setSizeName(orderDetailModels.get(position).getSizeName());
                attribute.setQuantity(orderDetailModels.get(position).getQuantity());
                attribute.setSizeId(orderDetailModels.get(position).getSizeId());
                attribute.setAbsent(!orderDetailModels.get(position).getAvailable());
                attribute.setDefaultPrice(Utility.round(orderDetailModels.get(position).getDefaultPrice()));
                // Each repeat of a long press takes one unit off as a click does, never below 1.
                decrement(view, etQty);
                return false;
            }
        });
        btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                increment(view, etQty);
            }
        });
        new ContinuousLongClickListener(btnPlus, this, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                int position = (Integer) view.getTag();
                FoodOrderDetailModel foodOrderDetailModel = orderDetailModels.get(position);
                ProductListInfo productListInfo = new ProductListInfo();
                ProductListInfo.Attribute attribute = productListInfo.new Attribute();
                attribute.setSizePrice(Utility.round(orderDetailModels.get(position).getSizePrice()));
                attribute.setSizeName(orderDetailModels.get(position).getSizeName());
                attribute.setQuantity(orderDetailModels.get(position).getQuantity());
                attribute.setSizeId(orderDetailModels.get(position).getSizeId());
                attribute.setAbsent(!orderDetailModels.get(position).getAvailable());
                attribute.setDefaultPrice(Utility.round(orderDetailModels.get(position).getDefaultPrice()));
                // Each repeat of a long press adds one unit as a click does, within the max order.
                increment(view, etQty);
                return false;
            }
        });
        removeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // removeOrderItem has already reversed an applied coupon and cleared couponModel.
                int position = (Integer) view.getTag();
                removeOrderItem(position);
                if(couponModel != null) {
                    calculationAfterRemoveCoupon();

                }
            }
        });
        size.setText("(" + orderDetailModels.get(i).getSizeName() + ")");
        itemNameTv.setText(orderDetailModels.get(i).getItemName());
        // The row total is the size price times the stored quantity.
        total.setText(Utility.round(String.valueOf((Float.parseFloat(orderDetailModels.get(i).getSizePrice())) * orderDetailModels.get(i).getQuantity())));
        priceTv.setText(Utility.round(orderDetailModels.get(i).getSizePrice()));
        if (orderDetailModels.get(i).getFoodType().equalsIgnoreCase("veg")) {
            foodTypeIv.setImageResource(R.drawable.veg);
        } else {
            foodTypeIv.setImageResource(R.drawable.non_veg);
        }
        // A maxOrder of "0" means no limit. Above a positive limit, the shown quantity is capped,
        // so a quantity of 5 with a limit of 3 shows 3. maxOrder must parse as an integer.
        if (Integer.parseInt(orderDetailModels.get(i).getMaxOrder()) == 0) {
            etQty.setText(String.valueOf(orderDetailModels.get(i).getQuantity()));
        } else if (orderDetailModels.get(i).getQuantity() > Integer.parseInt(orderDetailModels.get(i).getMaxOrder())) {
            etQty.setText(String.valueOf(orderDetailModels.get(i).getMaxOrder()));
        } else {
            etQty.setText(String.valueOf(orderDetailModels.get(i).getQuantity()));
        }
        if (orderDetailModels.get(i).getAvailable()) {
            orderCheckout.put(orderDetailModels.get(i).getSizeId(), orderDetailModels.get(i));
            // Adds the quantity times the rounded size price, so a quantity of 2 at 12.5 adds 25.
            subTotal += orderDetailModels.get(i).getQuantity() * Float.parseFloat(Utility.round(orderDetailModels.get(i).getSizePrice()));
        } else {
            btnMinus.setClickable(false);
            btnPlus.setClickable(false);
            containerLayout.setBackground(getResources().getDrawable(R.drawable.food_order_disabled_background));
        }
        orderContainerLayout.addView(view);
    }

    /**
     * Copies the row's size into an Attribute for the cart update, then lets handleQuantity change
     * the count and rebuild. The badge broadcast is sent even when the limit blocked the change.
     */
    public void increment(View view, TextView etQty) {
        int position = (Integer) view.getTag();
        FoodOrderDetailModel foodOrderDetailModel = orderDetailModels.get(position);
        ProductListInfo productListInfo = new ProductListInfo();
        ProductListInfo.Attribute attribute = productListInfo.new Attribute();
        attribute.setSizePrice(Utility.round(orderDetailModels.get(position).getSizePrice()));
        attribute.setSizeName(orderDetailModels.get(position).getSizeName());
        attribute.setQuantity(orderDetailModels.get(position).getQuantity());
        attribute.setSizeId(orderDetailModels.get(position).getSizeId());
        attribute.setAbsent(!orderDetailModels.get(position).getAvailable());
        attribute.setDefaultPrice(Utility.round(orderDetailModels.get(position).getDefaultPrice()));
        handleQuantity(etQty, ADD, orderDetailModels.get(position).getItemId(), orderDetailModels.get(position).getCategoryId(), orderDetailModels.get(position).getItemName(), orderDetailModels.get(position).getFoodType(), orderDetailModels.get(position).getMaxOrder(), attribute, position);
        BroadcastUtils.send(getActivity(), "update_food_badge", null);
    }

    /**
     * The SUBTRACT counterpart of increment. A quantity of 1 is left unchanged, but the rebuild
     * and badge broadcast still run.
     */
    private void decrement(View view, TextView etQty) {
        int position = (Integer) view.getTag();
        FoodOrderDetailModel foodOrderDetailModel = orderDetailModels.get(position);
        ProductListInfo productListInfo = new ProductListInfo();
        ProductListInfo.Attribute attribute = productListInfo.new Attribute();
        attribute.setSizePrice(Utility.round(orderDetailModels.get(position).getSizePrice()));
        attribute.setSizeName(orderDetailModels.get(position).getSizeName());
        attribute.setQuantity(orderDetailModels.get(position).getQuantity());
        attribute.setSizeId(orderDetailModels.get(position).getSizeId());
        attribute.setAbsent(!orderDetailModels.get(position).getAvailable());
        attribute.setDefaultPrice(Utility.round(orderDetailModels.get(position).getDefaultPrice()));
        handleQuantity(etQty, SUBTRACT, orderDetailModels.get(position).getItemId(), orderDetailModels.get(position).getCategoryId(), orderDetailModels.get(position).getItemName(), orderDetailModels.get(position).getFoodType(), orderDetailModels.get(position).getMaxOrder(), attribute, position);
        BroadcastUtils.send(getActivity(), "update_food_badge", null);
    }

    /**
     * Removes the row's size from its cart item, drops the item once no sizes remain, and stores
     * the cart back. orderCheckout is cleared because setOrderItemViews refills it during the
     * rebuild that checkAvailability starts asynchronously. The coupon is removed straight away,
     * without waiting for that reply.
     */
    private void removeOrderItem(int i) {
        HashMap<String, FoodLocalCartModel> foodCartList = FoodOrderUtil.getInstance().getRestaurantCartMap();
        // The cart map is keyed by item id, and this lookup must find the item for the calls
        // below.
        FoodLocalCartModel cartModel = foodCartList.get(orderDetailModels.get(i).getItemId());
        // Analytics is logged before the size is removed, while the item's attribute list still
        // has an entry to read.
        MixPanelAnalytics.submitFoodRemoveData(cartModel.getItemName(), getString(R.string.app_name), cartModel.getAttribute().get(0).getSizePrice(), MixPanelAnalytics.getCurrentDate(), true, null);
        cartModel.removeAttributeById(orderDetailModels.get(i).getSizeId());
        if (cartModel.getAttribute().size() == 0) {
            foodCartList.remove(orderDetailModels.get(i).getItemId());
            orderCheckout.clear();
        }
        orderCheckout.clear();
        FoodOrderUtil.getInstance().setRestaurantCartMap(foodCartList);
        //call api after removing
        checkAvailability();
        calculationAfterRemoveCoupon();
        couponSucessMsgTV.setVisibility(View.GONE);
    }

    /**
     * Asks the rest of the app to reset the food list and refresh the cart badge when this screen
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BroadcastUtils.send(getActivity(), "reset_food_list", null);
        BroadcastUtils.send(getActivity(), "update_food_badge", null);
    }

    /**
     * Sends the whole restaurant cart. Only a FoodAvaialableModel reply continues to setModel, and
     * a failure shows an error dialog.
     */
    private void checkAvailability() {
        ApiClient.RestaurantManagement.checkAvailability(getActivity(), progressBar1, FoodOrderUtil.getInstance().getRestaurantCartList(), new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object object) {
                if (object instanceof FoodAvaialableModel) {
                    setModel(object);
                }
            }

            @Override
            public void onError(RestError error) {
                ApiClient.showErrorDialogOnFragment(getActivity(), true);
            }
        });
    }


    /**
     * Order matters here: the rows and subTotal are rebuilt before the settings are fetched,
     * because setTaxModelViews taxes discountedSubTotal.
     */
    private void setModel(Object object) {
        model = (FoodAvaialableModel) object;
        setMyOrderView();
        getOrderSettings();
    }

    /**
     * Merges the availability reply into the local cart, writes the cart back, flattens it into
     * orderDetailModels and rebuilds every row. Afterwards subTotal holds the new sum and
     * discountedSubTotal equals it. Item ids and size ids match case-insensitively. Sizes with no
     * match keep their earlier flag, and an item whose reply has no sizes has all its sizes marked
     * absent.
     */
    public void setMyOrderView() {
        if (updateOnServer) {
            // resetAllViews zeros the totals before the rows add to subTotal again.
            resetAllViews();
            FoodOrderUtil.getInstance().getRestaurantCartList();
            cartList = FoodOrderUtil.getInstance().getOrderDetailList();
            for (FoodLocalCartModel foodLocalCartModel : cartList) {
                for (FoodAvaialableModel.Info info : model.getInfo()) {
                    if (foodLocalCartModel.getItemId() != null && info.getItemId() != null && foodLocalCartModel.getItemId().equalsIgnoreCase(info.getItemId())) {
                        foodLocalCartModel.setAvailable(info.getAvailable());
                        for (ProductListInfo.Attribute attribute : foodLocalCartModel.getAttribute()) {
                            if (info.getAttribute() != null && info.getAttribute().size() > 0) {
                                for (FoodAvaialableModel.Attribute availableAttribute : info.getAttribute()) {
                                    if (attribute.getSizeId() != null && availableAttribute.getSizeId() != null && attribute.getSizeId().equalsIgnoreCase(availableAttribute.getSizeId())) {
                                        attribute.setAbsent(!availableAttribute.getAvailable());
                                    }
                                }
                            } else {
                                attribute.setAbsent(true);
                            }
                        }
                    }
                }
            }
            FoodOrderUtil.getInstance().setLocalCartModels(cartList);
            generateOrderDetail();
            for (int i = 0; i < orderDetailModels.size(); i++) {
                setOrderItemViews(i);
            }
            // Any coupon is applied later by calculateDiscount; without one, taxes use the full
            // subtotal.
            discountedSubTotal = subTotal;
            subTotalTv.setText(Utility.round(String.valueOf(subTotal)));
        }
    }

    /**
     * @param etQty          - quantity textview
     * @param operation      - 1 to ADD base uom and 0 to SUBTRACT base uom
     * @param itemId         - product id of current objecy
     * @param categoryId-    category id of current object
     * @param itemName-      product name of current object
     * @param foodType-      veg or non veg
     * @param maxOrder-      maximum number of products allowed to place order
     * @param attribute-     variant object
     * @param cartPosition-  index of current product
     */
    private void handleQuantity(TextView etQty, int operation, String itemId, String categoryId, String itemName, String foodType, String maxOrder, ProductListInfo.Attribute attribute, int cartPosition) {
        // The current quantity is read from the row's text, not from the model.
        switch (operation) {
            case SUBTRACT:
                int currentQty = Integer.parseInt(etQty.getText().toString());
                // The quantity never goes below 1 here; rows are removed with the remove button
                // instead.
                if (currentQty > 1) {
                    etQty.setText(String.valueOf(currentQty - 1));
                    FoodOrderUtil.getInstance().setRestaurantCart(getContext(), itemId, categoryId, itemName, foodType, maxOrder, attribute, SUBTRACT);
                }
                break;
            case ADD:
                currentQty = Integer.parseInt(etQty.getText().toString());
                // A positive maxOrder caps additions, so at 3 of 3 a toast is shown and nothing
                // changes; a maxOrder of 0 means unlimited.
                if (Integer.parseInt(maxOrder) > 0) {
                    if (currentQty < Integer.parseInt(maxOrder)) {
                        etQty.setText(String.valueOf(currentQty + 1));
                        FoodOrderUtil.getInstance().setRestaurantCart(getContext(), itemId, categoryId, itemName, foodType, maxOrder, attribute, ADD);
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.product_limit), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    etQty.setText(String.valueOf(currentQty + 1));
                    FoodOrderUtil.getInstance().setRestaurantCart(getContext(), itemId, categoryId, itemName, foodType, maxOrder, attribute, ADD);
                }
        }
        // Every quantity change rebuilds the bill, even one that was refused. If a coupon is
        // applied, it is dropped first, because its discount was computed from the old subtotal.
        if(couponSucessMsgTV.getVisibility() == View.VISIBLE) {
            calculationAfterRemoveCoupon();
            setMyOrderView();
            setTaxModelViews();
            couponSucessMsgTV.setVisibility(View.GONE);
        } else {
            // Without an applied coupon, any code typed but not applied is cleared.
            couponCodeEV.setText("");
            setMyOrderView();
            setTaxModelViews();
        }
    }


    /**
     * <p>
     * This method is used to process received order found from local cartList
     */

    private void generateOrderDetail() {
        // Produces one row per item size, in cart order and then size order. For example, an item
        // with two sizes yields two rows, and the view tags index into this list.
        orderDetailModels = new ArrayList<>();
        FoodOrderDetailModel orderDetailModel;
        for (FoodLocalCartModel foodLocalCartModel : cartList) {
            for (ProductListInfo.Attribute attribute : foodLocalCartModel.getAttribute()) {
                orderDetailModel = new FoodOrderDetailModel();
                orderDetailModel.setItemId(foodLocalCartModel.getItemId());
                orderDetailModel.setCategoryId(foodLocalCartModel.getCategoryId());
                orderDetailModel.setItemName(foodLocalCartModel.getItemName());
                orderDetailModel.setFoodType(foodLocalCartModel.getFoodType());
                orderDetailModel.setQuantity(attribute.getQuantity());
                orderDetailModel.setAvailable(!attribute.isAbsent());
                orderDetailModel.setDefaultPrice(Utility.round(attribute.getDefaultPrice()));
                orderDetailModel.setSizeId(attribute.getSizeId());
                orderDetailModel.setSizeName(attribute.getSizeName());
                orderDetailModel.setSizePrice(Utility.round(attribute.getSizePrice()));
                orderDetailModel.setMaxOrder(foodLocalCartModel.getMaxOrder());
                orderDetailModels.add(orderDetailModel);
            }
        }
    }

    /**
     * Returns null until the settings request succeeds.
     */
    public FoodOrderSettingModel getSettingModel() {
        return settingModel;
    }


    /**
     * <p>
     * These methods are used to get order info needed to make orderSubmit and checkout screen
     *
     * @return order details hashmap
     */
    public static HashMap<String, FoodOrderDetailModel> getOrderCheckout() {
        // Holds only available rows, keyed by size id.
        return orderCheckout;
    }

    /**
     * <p>
     * These methods are used to get order info needed to make orderSubmit and checkout screen
     *
     * @return subtotal of shown items
     */
    public float getSubTotal() {
        // The pre-discount subtotal of available rows; the discount reaches checkout separately
        // through newInstance.
        return subTotal;
    }


    public float getGrandTotal() {
        // The discounted subtotal plus taxes plus any delivery charge.
        return grandTotal;
    }

    /**
     * <p>
     * These methods are used to get order info needed to make orderSubmit and checkout screen
     *
     * @return tax amount
     */
    public float getTaxes() {
        // The sum of the unrounded tax amounts.
        return taxes;
    }

    public float getDeliveryCharges() {
        // Zero after a rebuild until a delivery row is added, and zero again after pickup removes
        // that row.
        return deliveryCharges;
    }

    public boolean isSelfPickup() {
        return isSelfPickup;
    }


    @Override
    public String getTitle() {
        return getResources().getString(R.string.my_order);
    }

    /**
     * @return tax models
     */
    public ArrayList<FoodOrderSubmitModel.Taxes> getTaxModelArrayList() {
        // Rebuilt on each setTaxModelViews run; it holds the rounded per-tax totals in reverse
        // settings order.
        return taxModelArrayList;
    }

    /**
     * Returns one entry per row with duplicates kept, so two sizes of one item give that item's
     * category twice.
     */
    private ArrayList<String> getCategoryIds() {
        ArrayList<String> categoryList = new ArrayList<>();
        for (FoodOrderDetailModel orderModel : orderDetailModels) {
            categoryList.add(orderModel.getCategoryId());
        }
        return categoryList;
    }
}
