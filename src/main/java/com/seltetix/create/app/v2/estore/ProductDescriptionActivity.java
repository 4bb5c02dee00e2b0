/*
 * Shows the detail screen for one e-store product: name, price or struck-through price with
 * discount, an HTML description in a WebView, and an image pager filled by an image-list API call.
 * The product must be handed over through the static setProductDetailModel before the activity
 * starts; if it is null, onCreate skips all setup. Adding to the cart goes through the add-to-cart
 * button's click handler, which the purchase button also triggers: signed-in users are added to
 * the server cart, while guests are appended to the shared CreateAppApplication.selected_cart_list
 * and a local CartItemTable. Cart state is reloaded on every resume and drives the badge and the
 * button label. Links tapped in the description are routed by the inner WebViewClient to the
 * dialer, mail, a browser or a custom tab, and two local broadcasts close the screen.
 */
package com.seltetix.create.app.v2.estore;

import static android.Manifest.permission.CALL_PHONE;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.gc.materialdesign.widgets.SnackBar;
import com.poliveira.apps.parallaxlistview.ParallaxScrollView;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.car.adapter.CarFragmentAdapter;
import com.seltetix.create.app.v2.customTab.CustomTabActivityHelper;
import com.seltetix.create.app.v2.estore.model.AddCartRequest;
import com.seltetix.create.app.v2.estore.model.EstoreImageListModel;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.estore.model.GetCartResponse;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.settings.model.SuccessResponseModel;
import com.seltetix.create.app.v2.utility.EstoreUtils;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.MixPanelAnalytics;
import com.seltetix.create.app.v2.utility.PermissionChecker;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;
import com.startapp.android.publish.ads.banner.Banner;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Activity for the Detailed description of the Product.
 */
public class ProductDescriptionActivity extends ModuleBaseActivity implements
        ApiInterface.OnComplete {
    public static String _deviceReferenceToken;
    TextView productNameTextView;
    TextView productPriceTextView;
    TextView productDiscountTextView;
    private String url;
    public String starturl = null;
    /**
     * Static, so it is shared by every instance of this screen and outlives it; callers set it
     * before starting the activity.
     */
    private static EstoreProductModel productDetail;
    private TextView mWeightTV;
    private Button purchase_button;
    private Button add_to_cart_button;
    /**
     * Set only by purchase_button_listener for signed-in users, so that the add-to-cart callback
     * opens the cart once the server has answered; the callback clears it.
     */
    private boolean openCartAfterAdd;
    /**
     * Rebuilt from the server cart in callCartItemApi, one entry per returned cart row.
     */
    private ArrayList<EstoreProductModel> cartItems;
    private ArrayList<GetCartResponse.Datum> cartItemsList;


    /**
     * Sets the product shown by this activity.
     *
     * @param productDetail
     */
    public static void setProductDetailModel(EstoreProductModel productDetail) {
        // Only stores the reference; onCreate reads it when the activity is next created.
        ProductDescriptionActivity.productDetail = productDetail;
    }

    /**
     * Returns the product shown by this activity.
     *
     * @return productDetail
     */
    public static EstoreProductModel getProductDetail() {
        return productDetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a product, no layout, ads or listeners are set up; later callbacks such as
        // onResume still run and must tolerate the missing views.
        if (productDetail != null) {
            // Mirrors the product into the static EstoreUtils.productDetail field.
            EstoreUtils.productDetail = productDetail;
            setActionBarEstore(false, R.layout.activity_product_description,
                    productDetail.getProductName());
            // Ad service "1" shows the AdMob banner and "3" the InMobi banner; the StartApp banner
            // helper below is called in every case.
            if(globalSingleton.getAdService().equals("1"))
            {
                Utility.showAdmobBannerAdInActivity(globalSingleton,findViewById(R.id.adMobView),this);
            }else if(globalSingleton.getAdService().equals("3"))
            {
                Utility.showInMobiBannerAdInActivity(globalSingleton, (RelativeLayout) findViewById(R.id.containerForAdView),this);
            }
            Utility.showHideStartAdBannerInActivity(globalSingleton, (Banner) findViewById(R.id.startAppBanner));
            // Despite its name, this performs the whole view setup; the permission check inside it
            // only gates installing the add-to-cart click listener.
            doFunctioningWhenPhoneStatePermissionGranted();
        }
    }

    /**
     * Set description activity design and down action result by button click
     */
    private void doFunctioningWhenPhoneStatePermissionGranted() {
        productNameTextView = (TextView) findViewById(R.id.product_name_text_view);
        product_description_text_view = (WebView) findViewById(R.id.product_description_text_view);
        // Fully transparent, so the layout behind the description shows through the WebView.
        product_description_text_view.setBackgroundColor(0x00000000);
        product_description_text_view.getSettings().setJavaScriptEnabled(true);
        productPriceTextView = (TextView) findViewById(R.id.product_price_text_view);
        productDiscountTextView = (TextView) findViewById(R.id.product_dicount_text_view);
        mWeightTV = (TextView) findViewById(R.id.weight_text_view);
        purchase_button = (Button) findViewById(R.id.purchase_button);

        // Sizes are fractions of the screen; on a 1080 x 1920 screen the values passed are 57, 10,
        // 10, 0 and 134 pixels.
        ViewUtility.setButtonDimension(purchase_button,
                (int) (deviceHeight * 0.03f),
                (int) (deviceWidth * 0.01f),
                (int) (deviceWidth * 0.01f),
                0,
                (int) (deviceHeight * 0.07f));
        // Text size is fitted to 3% of the screen height, 57 px on a 1920 px tall screen; the same
        // rule is used for the other button and the three text views below.
        purchase_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(purchase_button.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        purchase_button.setTypeface(TypefaceUtil.getTypeFace());

        //add to cart button
        add_to_cart_button = (Button) findViewById(R.id.add_to_cart_button);
        ViewUtility.setButtonDimension(add_to_cart_button,
                (int) (deviceHeight * 0.03f),
                (int) (deviceWidth * 0.01f),
                (int) (deviceWidth * 0.01f),
                0,
                (int) (deviceHeight * 0.07f));
        add_to_cart_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(add_to_cart_button.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        add_to_cart_button.setTypeface(TypefaceUtil.getTypeFace());
        // The click listener is attached only when accept() runs; if deny() runs, the screen
        // closes instead, and the button stays without a handler until then.
        checkPhoneStatePermissions(new PermissionChecker() {
            @Override
            public void accept() {

                add_to_cart_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An available quantity of exactly 0 counts as sold out, and nothing is
                        // added.
                        if (productDetail.getAvailableQuantity() == 0) {
                            showDialogAlreadySold();
                            return;
                        }

                        // The label changes before the cart check, so it reads update-cart whether
                        // the product is added now or was already in the cart.
                        add_to_cart_button.setText(R.string.update_cart);

                        // A disabled button falls through to the dialog below, which shows the
                        // no_more_checkin_available text with a single dismiss button.
                        if (add_to_cart_button.isEnabled()) {

                            boolean inCartList = false;

                            // Products are matched by id against the shared in-memory cart, so a
                            // second tap opens the cart instead of adding a duplicate.
                            for (EstoreProductModel p : CreateAppApplication.selected_cart_list) {
                                if (p.getProductId() == productDetail.getProductId()) {
                                    inCartList = true;
                                    break;
                                }
                            }

                            if (inCartList) {
                                Intent intent = new Intent(getApplicationContext(), ShoppingCartActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            } else {
                                MixPanelAnalytics.submitEStoreATCData(productDetail.getProductName(),
                                        getString(R.string.app_name), productDetail.getPrice(),
                                        MixPanelAnalytics.getCurrentDate(), true, null);

                                // A newly added product always starts with quantity 1.
                                productDetail.setSelectedQuantity(1);
                                // The grand total grows by the parsed price, for example 10.0 plus
                                // a price of "4.50" gives 14.5; if the price does not parse, the
                                // total is left unchanged and only a stack trace is logged.
                                try {
                                    productDetail.setGrandTotal(productDetail.getGrandTotal() +
                                            Utility.parseDecimal(productDetail.getPrice()));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // A non-empty app user id marks a signed-in user, whose cart lives
                                // on the server; guests keep the cart on the device.
                                if (!TextUtils.isEmpty(ApiParameters.getAppUserId(ProductDescriptionActivity.this))) {

                                    // The request item carries every product field as a string,
                                    // with a selected quantity of "1", matching the local quantity
                                    // set above.
                                    AddCartRequest request = new AddCartRequest();
                                    AddCartRequest.Item item = request.new Item();
                                    item.setProductName(productDetail.getProductName());
                                    item.setPrice(productDetail.getPrice());
                                    item.setTotalQuantity(productDetail.getTotalQuantity());
                                    item.setAvailableQuantity(String.valueOf(productDetail.getAvailableQuantity()));
                                    item.setCustomerGroupDiscount(productDetail.getCutomerGroupDiscount());
                                    item.setDeliveryCharges(String.valueOf(productDetail.getDeliveryCharges()));
                                    item.setDescription(productDetail.getDescription());
                                    item.setExpressDeliveryCharges(String.valueOf(productDetail.getDeliveryCharges()));
                                    item.setProductCategory(productDetail.getProductCategory());
                                    item.setProductId(String.valueOf(productDetail.getProductId()));
                                    item.setProductImage(productDetail.getProductImage());
                                    item.setWeight(productDetail.getWeight());
                                    item.setSoldQuantity(productDetail.getSoldQuantity());
                                    item.setSortOrder(productDetail.getSortOrder());
                                    item.setSelectedQuantity(String.valueOf(1));

                                    request.setApplicationId(ApiParameters.getAppId(ProductDescriptionActivity.this));
                                    request.setAppUserId(ApiParameters.getAppUserId(ProductDescriptionActivity.this));
                                    request.setDeviceId(FoodOrderUtil.getInstance().getDeviceId(ProductDescriptionActivity.this));
                                    request.setRelationId(GlobalSingleton.currentlyRelationId);
                                    request.setItem(item);
                                    // The local cart list is not updated here; callAddToCartApi
                                    // updates it when the server replies.
                                    callAddToCartApi(request, productDetail);
                                } else {
                                    // Guest path: the product is kept both in memory and in the
                                    // local table, so onResume can restore it from the table
                                    // later.
                                    CreateAppApplication.selected_cart_list.add(productDetail);
                                    new CartItemTable().insertData(productDetail);
                                    setBadgeIcon();
                                }

                            }

                        } else {
                            final Dialog dialog = new Dialog(ProductDescriptionActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_layout);
                            TextView dialogText = (TextView) dialog.findViewById(R.id.textView1);
                            Button yesTmeBtn = (Button) dialog.findViewById(R.id.button1);
                            yesTmeBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialogText.setText(getString(R.string.no_more_checkin_available));
                            dialog.show();
                        }


                        // Runs after every branch, so the badge reflects the cart list as it
                        // stands at the end of the click; the server path updates it again when
                        // its reply arrives.
                        setBadgeIcon();
                    }
                });
            }

            @Override
            public void deny() {
                finish();
            }
        });

        productPriceTextView.setTypeface(TypefaceUtil.getTypeFace());
        productPriceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ViewUtility.determineTextSize(productPriceTextView.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        productDiscountTextView.setTypeface(TypefaceUtil.getTypeFace());
        productDiscountTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ViewUtility.determineTextSize(productDiscountTextView.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        productNameTextView.setTypeface(TypefaceUtil.getTypeFace());
        // Installed before any content is loaded, so link taps inside the description are routed
        // through the inner WebViewClient.
        product_description_text_view.setWebViewClient(new WebViewClient());
        productNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ViewUtility.determineTextSize(productNameTextView.getTypeface(), (int) (deviceHeight * 0.030000001f)));

        // A US currency format with an empty symbol gives plain grouped amounts with two decimals,
        // for example 1234.5 becomes "1,234.50".
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getCurrencyInstance(Locale.US);
        DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
        symbols.setCurrencySymbol("");
        formatter.setDecimalFormatSymbols(symbols);
        // With a null description, the WebView is left empty.
        if (productDetail.getDescription()!=null) {
            // With shipping type 3 and a weight, the total weight is appended to the description. A
            // weight that is not a number makes Double.parseDouble throw.
            if(EstoreCategoryListActivity.SHIPPING_TYPE==3 && !TextUtils.isEmpty(productDetail.getWeight())){
                    String htmlvalue = productDetail.getDescription() + " " + getString(R.string.total).toUpperCase() +
                            " " + getString(R.string.estore_weight).toUpperCase() + " : " + formatter.format(Double.parseDouble(productDetail.getWeight())) + EstoreCategoryListActivity.WEIGHT_TYPE.toLowerCase();
                    product_description_text_view.loadDataWithBaseURL(null, htmlvalue, "text/html; charset=utf-8", "UTF-8", null);
            }else {
                // A null base URL loads the HTML without any origin, so relative links in it do
                // not resolve to a site.
                product_description_text_view.loadDataWithBaseURL(null, productDetail.getDescription(), "text/html; charset=utf-8", "UTF-8", null);
            }
        }

        // A discount that parses to zero, such as "0" or "0.00", shows only the price; any other
        // value shows the price struck through next to the discount. A null or non-numeric
        // discount makes Float.parseFloat throw.
        if ((0.0f == Float.parseFloat(productDetail.getCutomerGroupDiscount()))) {
            productDiscountTextView.setVisibility(View.GONE);
            productPriceTextView.setText(globalSingleton.getCurrency() + " " + productDetail.getPrice());
        } else {
            productDiscountTextView.setVisibility(View.VISIBLE);
            EstoreUtils.setStrikeThroughText(productPriceTextView, globalSingleton.getCurrency() + " " + productDetail.getPrice());
            productDiscountTextView.setText(globalSingleton.getCurrency() + " " + productDetail.getCutomerGroupDiscount());
        }
        // Leading and trailing whitespace is trimmed from the name before display.
        productNameTextView.setText(productDetail.getProductName().toString().trim());

        // The separate weight view is always hidden; for shipping type 3 the weight is shown
        // inside the description instead.
        mWeightTV.setVisibility(View.GONE);

        mPager = (ViewPager) findViewById(R.id.pager);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPager.getLayoutParams();
        // The pager height follows the screen width, for example 702 px on a 1080 px wide screen.
        params.height = (int) (deviceWidth * 0.65f);
        mPager.setLayoutParams(params);

        // Move the image pager header into the scroll view as its parallax view
        ParallaxScrollView productDescScrollView = (ParallaxScrollView) findViewById(R.id.productDescParallaxScrollView);
        RelativeLayout headerContainer = (RelativeLayout) findViewById(R.id.pager_relative_layout_root);
        RelativeLayout header = (RelativeLayout) findViewById(R.id.pager_relative_layout);
        // The header is detached first, since an Android view can have only one parent at a time.
        headerContainer.removeView(header);
        productDescScrollView.setParallaxView(header);
        // The images arrive asynchronously in this activity's own onSuccess or onError.
        getProductImages();

        IntentFilter intentFilter = new IntentFilter("clear_estore");
        // Both actions are handled by the same receiver; onDestroy removes it with a single
        // unregister call, which drops every filter registered for it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);

        IntentFilter intentFilter1 = new IntentFilter("clear_estore_product");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter1);
    }

    /**
     * Resets the label to add-to-cart, then switches it to update-cart if the product's id is in
     * the shared cart list. The null check is needed because onResume calls this even when
     * onCreate skipped setup.
     */
    private void setUpdateCartTextOnButton() {
        if (add_to_cart_button == null) {
            return;
        }
        add_to_cart_button.setText(R.string.add_to_cart);
        for (int i = 0; i < CreateAppApplication.selected_cart_list.size(); i++) {
            if (productDetail != null && (productDetail.getProductId() == CreateAppApplication.selected_cart_list.get(i).getProductId())) {
                add_to_cart_button.setText(R.string.update_cart);
                break;
            }
        }

    }

    /**
     * The callback works on the server's reply. Status "1" adds the product to the in-memory list
     * and refreshes the badge; status "0" reloads the whole server cart instead; other statuses
     * change nothing. In every success case, a pending purchase request opens the cart once.
     */
    private void callAddToCartApi(AddCartRequest request, final EstoreProductModel productDetails) {
        ApiClient.ModuleManagement.addToCart(ProductDescriptionActivity.this, null, request, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object response) {
                SuccessResponseModel responseModel = (SuccessResponseModel) response;
                if (responseModel.getStatus().equals("1")) {
                    CreateAppApplication.selected_cart_list.add(productDetails);
                    setBadgeIcon();
                } else if (responseModel.getStatus().equals("0")) {
                    callCartItemApi();
                }
                if (openCartAfterAdd) {
                    openCartAfterAdd = false;
                    startActivity(new Intent(ProductDescriptionActivity.this, ShoppingCartActivity.class));
                }

            }

            @Override
            public void onError(RestError error) {
                ApiClient.showErrorDialog(ProductDescriptionActivity.this);
            }
        });
    }

    /**
     * Fetches the server cart for this app and user, and rebuilds cartItems from it.
     */
    private void callCartItemApi() {
        ApiClient.ModuleManagement.getCartItemsList(ProductDescriptionActivity.this, null, ApiParameters.getAppId(ProductDescriptionActivity.this), ApiParameters.getAppUserId(ProductDescriptionActivity.this), new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object response) {
                // This unbraced if covers the whole try block, so a null response or one of
                // another type is ignored without any message.
                if (response != null && (response instanceof GetCartResponse))
                    try {
                        GetCartResponse getCartResponse = (GetCartResponse) response;
                        cartItemsList = getCartResponse.getData();
                        if (cartItemsList != null) {
                            cartItems = new ArrayList<>();
                            int length = cartItemsList.size();
                            // Each row contributes its product with quantity forced to 1 and the
                            // row's cart id copied onto it, so that the cart id stays attached to
                            // the product.
                            for (int i = 0; i < length; i++) {

                                cartItems.add(cartItemsList.get(i).getItems());
                                cartItems.get(i).setSelectedQuantity(1);
                                cartItems.get(i).setCartId(cartItemsList.get(i).getCartId());

                            }
                            // The rebuilt list is handed to Utility.getFilteredList; the button
                            // label and badge are then refreshed from
                            // CreateAppApplication.selected_cart_list.
                            Utility.getFilteredList(cartItems);
                            setUpdateCartTextOnButton();
                            setBadgeIcon();
                        } else {
                            setBadgeIcon();
                        }
                    } catch (Exception e) {
                        ApiClient.showErrorDialog(ProductDescriptionActivity.this);
                    }
            }

            @Override
            public void onError(RestError error) {
                ApiClient.showErrorDialog(ProductDescriptionActivity.this);
            }
        });
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String receivedAction = intent.getAction();
            // Either action closes this screen.
            if (receivedAction.equals("clear_estore") || receivedAction.equals("clear_estore_product")) {
                finish();
            }
        }

    };

    /**
     * Unregister local receiver*
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    /**
     * Refreshes the cart state and resumes the description web view
     */
    @Override
    public void onResume() {
        super.onResume();
        // Guests restore the cart from the local table, while signed-in users reload it from the
        // server. Either way, the label and badge are refreshed after each return to this screen.
        if(TextUtils.isEmpty(ApiParameters.getAppUserId(ProductDescriptionActivity.this))) {
            CartItemTable table = new CartItemTable();
            if (table.getDataFromDb() != null) {
                // The table is read twice, once for the null check and once for the data.
                Utility.getFilteredList(table.getDataFromDb());
                setUpdateCartTextOnButton();
                setBadgeIcon();
            } else {
                setUpdateCartTextOnButton();
                setBadgeIcon();
            }
        }else {
            callCartItemApi();
        }
        if (product_description_text_view != null) {
            // Resumes the WebView that onPause and onStop paused.
            product_description_text_view.onResume();
        }
    }

    /**
     * Set cart counter in menu
     * */
    public void setBadgeIcon() {
        // An empty list hides the badge; a list of 3 products shows "3".
        if (CreateAppApplication.selected_cart_list.size() <= 0) {
            badgeIconText.setVisibility(View.GONE);
        } else {//Number of count in notification item
            badgeIconText.setVisibility(View.VISIBLE);
            badgeIconText.setText(CreateAppApplication.selected_cart_list.size() + "");
        }
    }

    /**
     * This method is called when back button is pressed
     * */
    @Override
    public void onBackPressed() {
        // The slide transition reverses the one used when opening the cart.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    /**
     * on click purchase_button opens shopping cart activity.
     */
    public void purchase_button_listener(View view) {
        // A sold-out product shows the snackbar and opens nothing.
        if (productDetail.getAvailableQuantity() == 0) {
            showDialogAlreadySold();
            return;
        }
        boolean inCartList = false;

        for (int i = 0; i < CreateAppApplication.selected_cart_list.size(); i++) {
            if (CreateAppApplication.selected_cart_list.get(i).getProductId() == productDetail.getProductId()) {
                inCartList = true;
                break;
            }
        }

        // A product not yet in the cart is added as add-to-cart does (server cart or local table).
        // The cart screen reloads the server cart, so for a signed-in user it opens on the answer.
        if (!inCartList) {
            openCartAfterAdd = !TextUtils.isEmpty(ApiParameters.getAppUserId(this));
            // performClick runs the add-to-cart listener synchronously, so for a guest the product
            // is already in the local cart when the cart opens below.
            add_to_cart_button.performClick();
            // For a signed-in user, the cart is opened later by the add-to-cart callback, not
            // here.
            if (openCartAfterAdd) {
                return;
            }
        }
        setBadgeIcon();
        startActivity(new Intent(this, ShoppingCartActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Dialog for the solds product
     * */
    private void showDialogAlreadySold() {

        // Shown by both buttons when the available quantity is zero; the OK action's listener has
        // an empty body.
        SnackBar snackBar = new SnackBar(this, getString(R.string.already_sold), getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The dismiss timer is set to 20000.
        snackBar.setDismissTimer(20000);
        snackBar.show();
    }

    /**
     * Set web view and pause the action
     * */
    @Override
    protected void onStop() {
        super.onStop();
        if (product_description_text_view != null) {
            // onPause has already paused the WebView before onStop, so this second call repeats
            // the pause.
            product_description_text_view.onPause();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (product_description_text_view != null) {
            product_description_text_view.onPause();
        }
    }

    private WebView product_description_text_view;

    /**
     * Show pdf in the product description
     * @param url
     * */
    public void showPdf(String url) {
        // Wraps an ACTION_VIEW for the URL in a chooser, so the user picks the viewing app each
        // time; the new-task flag is set on the chooser.
        Intent share = new Intent();
        share.setAction(Intent.ACTION_VIEW);
        share.setData(Uri.parse(url));
        Intent chooser = Intent.createChooser(share, "Open with...");
        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(chooser);
    }


    private ViewPager mPager;
    private ArrayList<ZoomImageModel> productImagesArrayList;

    /**
     * Set product images in the activity
     * */
    private void getProductImages() {
        //List of images for the selected product
        productImagesArrayList = new ArrayList<>();
        // The product id is sent as a string; this activity is passed as the callback.
        HashMap<String, String> params = ApiParameters.getEstoreProductImageMap(this, "" + productDetail.getProductId());
        ApiClient.ModuleManagement.getEstoreProductImageList(this, genericProgressDialog, params, this);
    }

    /**
     * @param response the image list response for the product
     * */
    @Override
    public void onSuccess(Object response) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        if (response != null && (response instanceof EstoreImageListModel)) {
            try {

                productImagesArrayList = ((EstoreImageListModel) response).getInfo();
                // The static CONTENT array gets one empty string per image, for example {"", "",
                // ""} for three images, so its length matches the image list handed to the
                // adapter.
                CarFragmentAdapter.CONTENT = new String[productImagesArrayList.size()];
                for (int i = 0; i < productImagesArrayList.size(); i++) {
                    CarFragmentAdapter.CONTENT[i] = "";
                }

                //Pass the list of product images to the adapter.
                CarFragmentAdapter mAdapter = new CarFragmentAdapter(getSupportFragmentManager(), productImagesArrayList);
                mPager.setAdapter(mAdapter);
                //Set Circle Page indicator for the Images.
                CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
                mIndicator.setViewPager(mPager);
                // The indicator is hidden only when there is exactly one image; with zero images
                // it stays visible.
                if (productImagesArrayList.size() == 1) {
                    mIndicator.setVisibility(View.GONE);
                }
                mIndicator.setFillColor(0x90006699);
                mIndicator.setStrokeColor(0x88000000);
                mIndicator.setUnselectedColor(0xFFFFFFFF);


            } catch (Exception ex) {
                // Any failure while building the pager, such as a null image list, shows the
                // generic error dialog.
                ApiClient.showErrorDialog(this);
            }
        } else {
            ApiClient.showErrorDialog(this);
        }
    }

    @Override
    public void onError(RestError error) {
        // Hides the progress indicator that getProductImages showed, before reporting the error.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }

    /**
     * call the number for the product description activity
     * @param number
     * */
    private void callNumber(String number) {
        // ACTION_DIAL opens the dialer with the tel: number filled in and does not place the call;
        // the number argument must be a full tel: URI.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(number));
        startActivity(intent);

    }

    /**
     * @param packageName
     * @return if app is not installed then return false
     * if app is installed then return true
     * */
    private boolean appInstalledOrNot(String packageName) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, and
        // that exception is turned into false.
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * open view page
     * @param url
     * */
    private void openView(String url) {

        // Browsers are tried in a fixed order: Chrome, Firefox, UC Browser, Opera Mini. The first
        // installed one gets its launch intent with the URL as data.
        if (appInstalledOrNot("com.android.chrome")) {
            Intent intent = new Intent(getPackageManager().getLaunchIntentForPackage("com.android.chrome"));
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } else if (appInstalledOrNot("org.mozilla.firefox")) {
            Intent intent = new Intent(getPackageManager().getLaunchIntentForPackage("org.mozilla.firefox"));
            intent.setData(Uri.parse(url));
            startActivity(intent);

        } else if (appInstalledOrNot("com.UCMobile.intl")) {
            Intent intent = new Intent(getPackageManager().getLaunchIntentForPackage("com.UCMobile.intl"));
            intent.setData(Uri.parse(url));
            startActivity(intent);

        } else if (appInstalledOrNot("com.opera.mini.native")) {
            Intent intent = new Intent(getPackageManager().getLaunchIntentForPackage("com.opera.mini.native"));
            intent.setData(Uri.parse(url));
            startActivity(intent);

        } else {

            // Reached only when none of the four browsers is installed.
            Toast.makeText(this, getResources().getString(R.string.app_is_not_installed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks if the app has permission to place phone calls
     * If the app does not has permission then the user will be prompted to grant permissions
     */
    public boolean checkPermissions() {
        // Collects only the permissions that are not yet granted. Returns true only when none are
        // missing; otherwise it requests them with code 100 and returns false, and the answer
        // comes back in onRequestPermissionsResult.
        String[] PERMISSIONS = {CALL_PHONE};
        List<String> permissions = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(permission);
            }
        }
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 100);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Open the email
     * @param url
     * */
    private void openEmail(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Set the request permission of the permission
     * */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 100 matches the request made in checkPermissions. A single denied result cancels
        // the call; otherwise the tel: URL stored in url by the WebViewClient is dialed.
        if (requestCode == 100) {
            boolean showRationale = false;
            for (int permission : grantResults) {
                if (permission == PackageManager.PERMISSION_DENIED) {
                    showRationale = true;
                    break;
                }
            }
            if (!showRationale) {
                callNumber(url);
            }

        }
    }

    private void openWebChromeTab(String url) {

        // Opens the URL in a custom tab tinted with the app's configured tab color; the fallback
        // sends a plain ACTION_VIEW for the same URI.
        CustomTabActivityHelper.openCustomTab(this, globalSingleton.getAppConfigModel().getTabColorCode(), Uri.parse(url),
                new CustomTabActivityHelper.CustomTabFallback() {
                    @Override
                    public void openUri(Activity activity, Uri uri) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                    }
                });
    }

    /**
     * Class to be used when loading the product description in WebView
     * Loading a URL makes Web View redirect to this Web View Client as
     * a result of URL loading request.
     */
    public class WebViewClient extends android.webkit.WebViewClient {
        /**
         * Called when a new URL is requested to be loaded in WebView. This
         * could be either as a result of redirection of loading actions like
         * loadUrl() etc. This method is not called when back/forward functions
         * are called.
         *
         * @param webContectView
         * @param url
         * @return always <code>true</code>, the URL is handled here
         */
        @Override
        public boolean shouldOverrideUrlLoading(final WebView webContectView, String url) {
            // Stored so that the permission callback can dial this number after the user answers
            // the permission request.
            ProductDescriptionActivity.this.url = url;
            // A tel: link dials at once only if CALL_PHONE is already granted; otherwise the dial
            // waits for the permission result.
            if (url.startsWith("tel:")) {
                if (checkPermissions()) {
                    callNumber(url);
                }
            } else if (url.startsWith("mailto:")) {
                openEmail(url);
            } else if (url.startsWith("ftp:")) {
                openView(url);
            } else {
                // Any other scheme, including http and https, goes to the custom tab; a missing
                // handler shows the not-installed toast.
                try {

                    openWebChromeTab(url);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ProductDescriptionActivity.this, getResources().getString(R.string.app_is_not_installed), Toast.LENGTH_SHORT).show();
                }
            }
            // Returning true stops the WebView from ever navigating away from the loaded
            // description.
            return true;
        }

        /**
         * Have implemented onPageStarted in order to check the different url schemes and accordingly make the loading appear logical
         *
         * @param view
         * @param url
         * @param favicon
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Records the URL of each page start in the public starturl field.
            starturl = url;
            // The default handling is skipped for tel: and mailto: URLs.
            if (!url.startsWith("tel:") && !url.startsWith("mailto:")) {
                super.onPageStarted(view, url, favicon);
            }
        }

        /**
         * Called when the page has been completely loaded
         * @param view
         * @param url
         * */
        @Override
        public void onPageFinished(WebView view, String url) {
            // Only delegates to the default implementation.
            super.onPageFinished(view, url);
        }
    }
}
