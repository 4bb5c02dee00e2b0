/*
 * Runs the store checkout screen: it reads the shared cart list
 * `CreateAppApplication.selected_cart_list` and shows it in a `RecyclerView`, with a customer form
 * row on top, one row per cart item, and a totals row at the bottom. On start it asks the server
 * for the merchant payment accounts and the weight-based shipping tables. Every payment button
 * first checks the form with `valid_data`, then re-verifies the cart items with the server.
 * `onSuccess` copies the store settings from that reply into static fields on
 * `EstoreCategoryListActivity` and `ShoppingCartActivity`, refreshes the cart, and either places
 * the order (`getProductDetail`) or hands the order data to the bank transfer screen. A placed
 * order opens a web payment page, and an OK result from it clears the cart and returns home. Many
 * view fields are assigned only when the adapter creates the header and footer rows, so the form
 * and totals code needs those rows to exist first.
 */
package com.seltetix.create.app.v2.estore;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gc.materialdesign.views.MaterialSpinner;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.dialog.GenericEditDialogFragment;
import com.seltetix.create.app.v2.estore.adapter.EstoreCountryAdapter;
import com.seltetix.create.app.v2.estore.model.EstoreOrderDetailModel;
import com.seltetix.create.app.v2.estore.model.EstorePaymentDetailModel;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.estore.model.EstoreVerifyItemsModel;
import com.seltetix.create.app.v2.estore.model.WeightShippingModel;
import com.seltetix.create.app.v2.restaurant.model.EstoreAutoFillAddModel;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.utility.BroadcastUtils;
import com.seltetix.create.app.v2.utility.DividerItemDecoration;
import com.seltetix.create.app.v2.utility.EstoreUtils;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.MixPanelAnalytics;
import com.seltetix.create.app.v2.utility.PermissionChecker;
import com.seltetix.create.app.v2.utility.SoftKeyboardStateWatcher;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.startapp.android.publish.ads.banner.Banner;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The activity is the shared `ApiInterface.OnComplete` callback for the merchant-account,
 * weight-shipping, verify-items and place-order requests. `onSuccess` tells those replies apart
 * only by the runtime type of the returned model.
 */
@SuppressLint("NewApi")
public class CheckoutActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

	/**
	 * Assigned when the footer row is created, and null before that. Both the footer constructor
	 * and `CalculateWeight.onPostExecute` write the grand total into it.
	 */
	TextView checkout_grand_total_text_view;
	private RecyclerView recyclerView;
	/**
	 * Payment mode codes kept in `mode`. `getProductDetail` uses the mode to choose between bank
	 * transfer and placing the order, and `launchPayPalWeb` uses it to choose the payment method
	 * path segment.
	 */
	private final int PAYMENT_COD = 0;
	private final int PAYMENT_PAYPAL = 1;
	private final int PAYMENT_2C2P = 2;
	private final int PAYMENT_EGHL = 3;
	private final int PAYMENT_VMONEY = 4;
	private final int PAYMENT_BANK_TRANSFER = 5;
	private final int PAYMENT_STRIPE = 6;
	/**
	 * Comma-joined cart fields, built in the order of `selected_cart_list`, so the same index
	 * refers to the same item in each string. Only `products_ids` and `product_quantities` go into
	 * the place-order map.
	 */
	private String products_ids, product_quantities, product_prices,
			product_names, paypal_business_id, product_shippings;
	/**
	 * Filled from a successful place-order reply and inserted into the payment page path right
	 * after it.
	 */
	private String order_id;
	private Button paypalButton, codButton, eghlButton, vmoneyButton,bankTransferButton, stripePayment;
	/**
	 * Starts at 0, which equals `PAYMENT_COD`. Each payment listener overwrites it before the
	 * verify reply leads to checkout.
	 */
	private int mode = 0;
	RelativeLayout codRemarkLayout;
	private TextView cod_remarks;
	/**
	 * The latest verify-items reply. The availability, quantity and price checks read it, and the
	 * bank transfer branch takes the bank detail from its settings.
	 */
	private EstoreVerifyItemsModel verifiedDataModel;
	/**
	 * `Isdelivery` is always set to "yes" during setup and is sent as `is_delivered`.
	 * `deliveryType` comes from the launching intent and may be null if the extra is absent.
	 */
	String Isdelivery, deliveryType = "";
	private LinearLayout discountLayout;
	private  TextView discountLabel, weightTitleTV, weightTV, grandTotalLabel ;

	/**
	 * Start empty so that `payment2C2PListener` shows its error until a merchant-account reply
	 * fills both values.
	 */
	private String merchant_2c2p_id = "", merchant_2c2p_secret = "";
	private boolean payUMoneyFlag = true;
	/**
	 * Read from the intent. It picks between the express and normal cart totals and chooses the
	 * charge label and amount on each item row.
	 */
	private boolean isExpress = false;
	/**
	 * Cart total for the chosen delivery type. The grand total shown is this plus `weightPrice`
	 * plus `handlingFee`, and bank transfer passes this value on unchanged.
	 */
	double total = 0;
	/**
	 * Product delivery total, shown in the footer only for shipping type 1.
	 */
	private double shippingCharges = 0;

	/**
	 * Same pattern as the 2C2P fields: `eghlListener` refuses to continue while either value is
	 * empty.
	 */
	private String merchantEghlId = "";
	private String merchantEghlPassword = "";
	/**
	 * Decimal formatter from `EstoreUtils`, used for the discount line and by `CalculateWeight`.
	 * The item and footer code declare their own local formatters with the same name.
	 */
	private DecimalFormat formatter;
	private TextView deliveryTV, subTotalTV, taxTV, deliveryTitleTV, subTotalTitleTV, taxTitleTV, cod_remark_text;
	TextView settingTypeTV;
	private EditText remarkET;
	private TextView handlingTV, handlingTitleTV;
	String address;
	private LinearLayout weightLL;
	/**
	 * Empty until a country is chosen. `CalculateWeight` sets it on its worker thread,
	 * `valid_data` requires it for shipping type 3, and it is sent as `country_code`.
	 */
	private String countryCode = "";
	/**
	 * `weightPrice` holds the result of the last `CalculateWeight` run. `handlingFee` is set by
	 * the footer row according to the shipping type and the free-shipping threshold.
	 */
	private double weightPrice = 0, handlingFee = 0;
	private TextView discountTextView;

	/**
	 * Only sets the layout and title here. All further setup waits for the phone-state permission,
	 * and a denial closes the screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar(false, R.layout.activity_checkout, getString(R.string.check_out));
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
	}

	/**
	 * Performs the whole screen setup after permission is granted: ads, totals, the comma-joined
	 * cart strings, the list adapter, payment button visibility and the first server requests.
	 */
	private void doFunctioningWhenPermissionGranted() {

		// The ad service setting chooses which banner helper runs; any other value shows neither
		// of these two banners, while the start-app banner helper below runs in every case.
		if (globalSingleton.getAdService().equals("1")) {
			Utility.showAdmobBannerAdInActivity(globalSingleton,
					findViewById(R.id.adMobView), this);
		} else if (globalSingleton.getAdService().equals("3")) {
			Utility.showInMobiBannerAdInActivity(globalSingleton,
					(RelativeLayout) findViewById(R.id.containerForAdView),
					this);
		}
		Utility.showHideStartAdBannerInActivity(globalSingleton, (Banner) findViewById(R.id.startAppBanner));

		// `ADJUST_PAN` pans the window to keep the focused form field visible instead of resizing
		// the layout around the keyboard.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		codRemarkLayout = (RelativeLayout) findViewById(R.id.codRemarkLayout);
		cod_remarks = (TextView) findViewById(R.id.cod_remarks_textview);
		cod_remark_text = (TextView) findViewById(R.id.cod_remark_text);
		// Text sizes are derived from 2.7% of the device height; for example, a 2000 px tall
		// screen asks `determineTextSize` to fit 54 px.
		cod_remarks.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility
				.determineTextSize(cod_remarks.getTypeface(), (int) (deviceHeight * 0.027f)));
		cod_remark_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility
				.determineTextSize(cod_remarks.getTypeface(), (int) (deviceHeight * 0.027f)));
		cod_remarks.setMovementMethod(new ScrollingMovementMethod());

		Intent intent = getIntent();

		// The address extra is kept here but is overwritten from the form's address field when
		// `checkout` runs.
		address = intent.getStringExtra("address");
		isExpress = intent.getBooleanExtra("isExpress", false);
		Isdelivery ="yes";
		deliveryType = intent.getStringExtra("deliveryType");

		// Totals must match the delivery type the cart screen used, so the same
		// `ShoppingCartActivity` constant is passed to both `EstoreUtils` calls.
		if (!isExpress) {
			total = EstoreUtils.getCartTotal(ShoppingCartActivity.NORMAL_DELIVERY);
			shippingCharges = EstoreUtils.getProductDeliveryTotal(ShoppingCartActivity.NORMAL_DELIVERY);
		} else {
			total = EstoreUtils.getCartTotal(ShoppingCartActivity.EXPRESS_DELIVERY);
			shippingCharges = EstoreUtils.getProductDeliveryTotal(ShoppingCartActivity.EXPRESS_DELIVERY);
		}
		final StringBuilder productIds = new StringBuilder();
		final StringBuilder productQuantities = new StringBuilder();
		final StringBuilder productNames = new StringBuilder();
		final StringBuilder productPrices = new StringBuilder();
		final StringBuilder shippingPrices = new StringBuilder();

		// The first item is appended without a leading comma and every later one with it. For
		// example, products 12 and 15 give "12,15", and their quantities 1 and 3 give "1,3".
		for (int i = 0; i < CreateAppApplication.selected_cart_list.size(); i++) {
			if (i == 0) {
				productIds
						.append(CreateAppApplication.selected_cart_list.get(i)
								.getProductId());
				productQuantities.append(CreateAppApplication.selected_cart_list
						.get(i).getSelectedQuantity());
				productNames
						.append(CreateAppApplication.selected_cart_list.get(i)
								.getProductName());
				productPrices.append(EstoreUtils
						.getActualPrice(CreateAppApplication.selected_cart_list
								.get(i)));
				shippingPrices
						.append(CreateAppApplication.selected_cart_list.get(i)
								.getDeliveryCharges());
			} else {
				productIds.append(",");
				productIds
						.append(CreateAppApplication.selected_cart_list.get(i)
								.getProductId());
				productQuantities.append(",");
				productQuantities.append(CreateAppApplication.selected_cart_list
						.get(i).getSelectedQuantity());
				productNames.append(",");
				productNames
						.append(CreateAppApplication.selected_cart_list.get(i)
								.getProductName());
				productPrices.append(",");
				productPrices.append(EstoreUtils
						.getActualPrice(CreateAppApplication.selected_cart_list
								.get(i)));
				shippingPrices.append(",");
				shippingPrices
						.append(CreateAppApplication.selected_cart_list.get(i)
								.getDeliveryCharges());
			}

		}
		formatter = EstoreUtils.getDecimalFormatter();
		products_ids = productIds.toString();
		product_quantities = productQuantities.toString();
		product_names = productNames.toString();
		product_prices = productPrices.toString();
		product_shippings = shippingPrices.toString();

		paypalButton = (Button) findViewById(R.id.paypal_button);
		codButton = (Button) findViewById(R.id.cod_button);
		eghlButton = (Button) findViewById(R.id.eghl_button);
		vmoneyButton = (Button) findViewById(R.id.vmoney_button);
		bankTransferButton = (Button)findViewById(R.id.bank_Transfer_button);
		stripePayment = (Button) findViewById(R.id.payment_stripe_button);

		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

		// Header and footer rows wrap the cart items.
		List<EstoreProductModel> complexList = new ArrayList<>();
		complexList.add(new EstoreProductModel());
		complexList.addAll(CreateAppApplication.selected_cart_list);
		complexList.add(new EstoreProductModel());

		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
		// The adapter gets the wrapped list, while item rows read `selected_cart_list` directly by
		// position minus one.
		ComplexRecyclerViewAdapter recyclerViewAdapter = new ComplexRecyclerViewAdapter(complexList);
		recyclerView.setAdapter(recyclerViewAdapter);

		paypalButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
		// Colors come from the app config as strings for `Color.parseColor`, which throws on a
		// malformed code.
		codButton.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));
		codButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabTextColorCode()));
		codButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
		bankTransferButton.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));
		bankTransferButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabTextColorCode()));
		bankTransferButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
		stripePayment.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
		eghlButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
		vmoneyButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());

		Button editCartButton = (Button) findViewById(R.id.edit_cart_button);
		LinearLayout.LayoutParams editButton = (LinearLayout.LayoutParams) editCartButton
				.getLayoutParams();
		// The edit button is sized from the screen: 6% of the height tall, 30% of the width wide,
		// with a 2% height top margin.
		editButton.height = (int) (deviceHeight * 0.06f);
		editButton.width = (int) (deviceWidth * 0.3f);
		editButton.topMargin = (int) (deviceHeight * 0.02f);
		editCartButton.setLayoutParams(editButton);

		editCartButton.setPadding((int) (deviceWidth * 0.02f), 0,
				(int) (deviceWidth * 0.02f), 0);
		editCartButton.setTypeface(TypefaceUtil.getTypeFace());
		editCartButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility
				.determineTextSize(editCartButton.getTypeface(), (int) (deviceHeight * 0.027f)));


		// COD shows when its flag is "1". The remark box appears only when the store remark text
		// is not empty. `getIsCOD` and `getIsPaypal` are called without a null check, so those two
		// flags need to be non-null here.
		if (ShoppingCartActivity.PAYMENT_METHOD.getIsCOD().equalsIgnoreCase("1")) {
			codButton.setVisibility(View.VISIBLE);
			if (!EstoreCategoryListActivity.remarkString.isEmpty()) {
				codRemarkLayout.setVisibility(View.VISIBLE);
				cod_remarks.setText(EstoreCategoryListActivity.remarkString.trim());
				cod_remarks.setTextColor(Color.BLACK);
			} else {
				cod_remarks.setVisibility(View.GONE);
			}
		} else {
			codButton.setVisibility(View.GONE);
			codRemarkLayout.setVisibility(View.GONE);
		}

		// EGHL, Vmoney and bank transfer flags may be null, and a null flag hides the button just
		// like any value other than "1".
		if (ShoppingCartActivity.PAYMENT_METHOD.getIsEGHL() != null
				&& ShoppingCartActivity.PAYMENT_METHOD.getIsEGHL()
						.equalsIgnoreCase("1")) {
			eghlButton.setVisibility(View.VISIBLE);
		} else {
			eghlButton.setVisibility(View.GONE);
		}

		if (ShoppingCartActivity.PAYMENT_METHOD.getIsVmoney() != null
				&& ShoppingCartActivity.PAYMENT_METHOD.getIsVmoney()
				.equalsIgnoreCase("1")) {
			vmoneyButton.setVisibility(View.VISIBLE);
		} else {
			vmoneyButton.setVisibility(View.GONE);
		}

		if (ShoppingCartActivity.PAYMENT_METHOD.getIsPaypal()
				.equalsIgnoreCase("1")) {
			paypalButton.setVisibility(View.VISIBLE);
		} else {
			paypalButton.setVisibility(View.GONE);
		}

		if (ShoppingCartActivity.PAYMENT_METHOD.getIsBAnkTransfer() != null
				&& ShoppingCartActivity.PAYMENT_METHOD.getIsBAnkTransfer()
				.equalsIgnoreCase("1")) {
			bankTransferButton.setVisibility(View.VISIBLE);
		} else {
			bankTransferButton.setVisibility(View.GONE);
		}
		// The Stripe button's visibility follows the bank transfer flag.
		if (ShoppingCartActivity.PAYMENT_METHOD.getIsBAnkTransfer() != null
				&& ShoppingCartActivity.PAYMENT_METHOD.getIsBAnkTransfer()
				.equalsIgnoreCase("1")) {
			stripePayment.setVisibility(View.VISIBLE);
		} else {
			stripePayment.setVisibility(View.GONE);
		}
		// Both requests report back through this activity's `onSuccess`, which tells the replies
		// apart by model type.
		getMerchantBusinessAccount();
		getWeightShipping();

		// The auto-fill request runs only when a user id is stored, so guests skip it.
		appUserId = sp.getStringValue("app_user_id");

		if (!TextUtils.isEmpty(appUserId)) {
			getEstoreAutoFillAddressData();
		}

	}

	private String appUserId;

	/**
	 * Builds the auto-fill parameters from the clicked tab id, the stored user id and the stored
	 * app id, which is read as an int and sent as a string.
	 */
	private HashMap<String, String> getEstoreAutoFillAddressMap() {
		String tab_id = GlobalSingleton.currentlyClicked;
		int appId = sp.getIntValue("app_id");
		return ApiParameters.getEstoreAutoFillAddressMap(tab_id, appUserId, String.valueOf(appId));
	}

	/**
	 * Uses its own callback rather than the activity's `onSuccess`. A null reply only cancels the
	 * progress dialog, and an error shows the fragment error dialog.
	 */
	private void getEstoreAutoFillAddressData() {
		ApiClient.ModuleManagement.getEstoreAutoFillAddress(this,
				genericProgressDialog, getEstoreAutoFillAddressMap(), new ApiInterface.OnComplete() {
					@Override
					public void onSuccess(Object data) {
						if (data != null) {
							EstoreAutoFillAddModel estoreAutoFillAddModel = (EstoreAutoFillAddModel) data;
							setDataOnViews(estoreAutoFillAddModel);
						}
						genericProgressDialog.cancel();
					}

					@Override
					public void onError(RestError error) {
						ApiClient.showErrorDialogOnFragment(CheckoutActivity.this, true);
					}
				});
	}
	private void setDataOnViews(EstoreAutoFillAddModel estoreAutoFillAddModel) {
		estoreAutoFillAddModel.getInfoInstance();
	}

	/**
	 * Hides the PayPal button while the soft keyboard is open and shows it again when it closes,
	 * keyed to the button's view.
	 */
	public void handleKeyboard() {
		new SoftKeyboardStateWatcher(paypalButton)
				.addSoftKeyboardStateListener(new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {
					@Override
					public void onSoftKeyboardOpened(int keyboardHeightInPx) {
						paypalButton.setVisibility(View.GONE);
					}

					@Override
					public void onSoftKeyboardClosed() {
						paypalButton.setVisibility(View.VISIBLE);
					}
				});
	}

	/**
	 * Joins the cart product ids with commas and no trailing separator; ids 3, 8, 9 give "3,8,9".
	 * The reply reaches `onSuccess` as an `EstoreVerifyItemsModel`, which starts the checkout
	 * decision.
	 */
	private void verifyDataApi() {
		StringBuilder productIds = new StringBuilder();
		ArrayList<EstoreProductModel> cartList = CreateAppApplication.selected_cart_list;
		for (int i = 0; i < cartList.size(); i++) {
			productIds.append("" + cartList.get(i).getProductId());
			if (i != (cartList.size() - 1)) {
				productIds.append(",");
			}
		}

		String ids = productIds.toString();
		// The app id comes from the app config here, while the relation id of the current tab
		// serves as the tab id.
		String appId = GlobalSingleton.getInstance().getAppConfigModel().getApplicationId();
		String tabId = GlobalSingleton.currentlyRelationId;
		String appUserId = ApiParameters.getAppUserId(this);
		ApiClient.ModuleManagement.getEstoreVerifyItems(this,
				genericProgressDialog, appUserId, appId, tabId, ids, this);
	}

	/**
	 * Fetches the payment merchant identifiers that the PayPal, 2C2P and EGHL listeners require
	 * before they continue.
	 */
	private void getMerchantBusinessAccount() {
		HashMap<String, String> params = ApiParameters
				.getMerchantAccountMap(this);
		ApiClient.ModuleManagement.getMerchantBusinessAccount(this,
				genericProgressDialog, params, this);
	}

	/**
	 * Fetches the country list and weight rate tables that fill the country spinner in the form
	 * row.
	 */
	private void getWeightShipping() {
		String appId = ApiParameters.getAppId(this);
		ApiClient.ModuleManagement.getEstoreWeightShipping(this,
				genericProgressDialog, appId, this);
	}
	@Override
	public void onSuccess(Object data) {
		// The progress indicator is hidden first so that it clears for every reply type, including
		// the error branch.
		genericProgressDialog.setProgressVisibility(View.INVISIBLE);
		// Merchant data is applied only when status is "1". The PayPal id is copied even if null,
		// and `paypalListener` treats null as empty. The other four values are copied only when
		// non-null, so earlier values survive. Any exception while reading shows an error dialog.
		if (data != null && data instanceof EstorePaymentDetailModel) {
			try {
				EstorePaymentDetailModel detailModel = (EstorePaymentDetailModel) data;
				if (detailModel.getStatus().equalsIgnoreCase("1")) {
					paypal_business_id = detailModel.getInfo()
							.getPaypalBusinessId();

					if (detailModel.getInfo().getMerchant2C2PId() != null) {
						merchant_2c2p_id = detailModel.getInfo()
								.getMerchant2C2PId();
					}
					if (detailModel.getInfo().getMerchant2C2PSecret() != null) {
						merchant_2c2p_secret = detailModel.getInfo()
								.getMerchant2C2PSecret();
					}
					if (detailModel.getInfo().getEghlMerchantId() != null) {
						merchantEghlId = detailModel.getInfo()
								.getEghlMerchantId();
					}
					if (detailModel.getInfo().getEghlMerchantPassword() != null) {
						merchantEghlPassword = detailModel.getInfo()
								.getEghlMerchantPassword();
					}
				}

			} catch (Exception e) {
				ApiClient.showErrorDialog(this);
			}
		} else if (data != null && data instanceof EstoreVerifyItemsModel) {
			verifiedDataModel = (EstoreVerifyItemsModel) data;

			if (verifiedDataModel.getEstoreSettings().getShippingType() != null) {
				EstoreCategoryListActivity.SHIPPING_TYPE = verifiedDataModel.getEstoreSettings().getShippingType();
			} else {
				EstoreCategoryListActivity.SHIPPING_TYPE = 0;
			}

			// Without a payment method block the fallback allows PayPal only, with COD and EGHL
			// switched off.
			if (verifiedDataModel.getEstoreSettings().getPaymentMethod() != null) {
				ShoppingCartActivity.PAYMENT_METHOD = verifiedDataModel.getEstoreSettings().getPaymentMethod();
			} else {
				ShoppingCartActivity.PAYMENT_METHOD =
						verifiedDataModel.new PaymentMethod();
				ShoppingCartActivity.PAYMENT_METHOD.setIsPaypal("1");
				ShoppingCartActivity.PAYMENT_METHOD.setIsCOD("0");
				ShoppingCartActivity.PAYMENT_METHOD.setIsEGHL("0");
			}
			
			// If the shipping price or minimum cart value fails to parse, the previous static
			// value is kept and only the stack trace is printed.
			if (verifiedDataModel.getEstoreSettings().getShippingPrice() != null) {
				try {
					EstoreCategoryListActivity.SHIPPING_PRICE = Utility.parseDecimal(verifiedDataModel.getEstoreSettings().getShippingPrice());
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else 
				EstoreCategoryListActivity.SHIPPING_PRICE = 0;
			
			// `IS_FREE` is parsed with `Integer.parseInt`; a non-numeric value throws here because
			// no catch surrounds it.
			if (verifiedDataModel.getEstoreSettings().getIsFree() != null) {
				EstoreCategoryListActivity.IS_FREE = Integer.parseInt(verifiedDataModel.getEstoreSettings().getIsFree());
			} else 
				EstoreCategoryListActivity.IS_FREE = 0;
			
			if (verifiedDataModel.getEstoreSettings().getMinimumCartValue() != null) {
				try {
					EstoreCategoryListActivity.MINIMUM_CART_VALUE = Utility.parseDecimal(verifiedDataModel.getEstoreSettings().getMinimumCartValue());
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else 
				EstoreCategoryListActivity.MINIMUM_CART_VALUE = 0;
			
			
			// A GST percentage string that is not numeric throws from `Double.parseDouble`, since
			// this parse has no catch around it.
			if (verifiedDataModel.getEstoreSettings().getGstPercentage() != null) {
				EstoreCategoryListActivity.TAX_PERCENTAGE = Double.parseDouble(verifiedDataModel.getEstoreSettings().getGstPercentage());
			} else {
				EstoreCategoryListActivity.TAX_PERCENTAGE = 0;
			}

			// The currency from the verify reply replaces the global one that all price labels
			// use.
			GlobalSingleton.getInstance().setCurrency(verifiedDataModel.getCurrency());
			// Prices are compared before the refresh. Cart items must be refreshed from the server
			// before the other status checks and totals use them.
			boolean pricesUnchanged = arePricesUnchanged();
			updateDataFromServer();

			// Checkout continues only when every returned item is available and no cart item asks
			// for more than its available quantity.
			boolean isEstoreAvailable = getCheckoutStatus();
			boolean isAllProductsAvailable = getQuantityCheckoutStatus();

			if (isEstoreAvailable && isAllProductsAvailable) {
				// If arePricesUnchanged returns true, checkout goes ahead at once. Otherwise
				// the user must confirm with the prices_changed prompt before continuing.
				if (pricesUnchanged) {
					checkout();
					return;
				}

				// The prompt cannot be dismissed by touching outside. "No" only closes it and
				// leaves the user on this screen, while "Yes" runs checkout with the refreshed
				// cart data.
				AlertDialog.Builder pricesChangedAlertDialog = new AlertDialog.Builder(
						this);
				pricesChangedAlertDialog.setMessage(getString(R.string.prices_changed));
				pricesChangedAlertDialog.setNegativeButton(getString(R.string.no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
							}
						});

				pricesChangedAlertDialog.setPositiveButton(getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
								checkout();
							}
						});
				pricesChangedAlertDialog.setCancelable(false);
				pricesChangedAlertDialog.create().show();

			} else {
				// Unavailable stock ends the checkout: OK closes this screen and returns to the
				// previous one.
				AlertDialog.Builder unavailableProductsAlertDialog = new AlertDialog.Builder(
						this);
				unavailableProductsAlertDialog
						.setMessage(R.string.products_not_available);
				unavailableProductsAlertDialog.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								finish();
							}
						});
				unavailableProductsAlertDialog.setCancelable(false);
				unavailableProductsAlertDialog.create().show();

			}
		} else if (data != null && data instanceof WeightShippingModel) {
			// The rate and default tables are captured as final locals so the spinner listener can
			// hand them to each new `CalculateWeight` task.
			WeightShippingModel weightShippingModel = (WeightShippingModel) data;
			WeightShippingModel.Info info = weightShippingModel.getInfo();
			final ArrayList<WeightShippingModel.SelectedCountry> selectedCountryList = info.getSelectedCountries();
			final ArrayList<WeightShippingModel.RateShipping> rateShippingArrayList = info.getRateShipping();
			final ArrayList<WeightShippingModel.DefaultShipping> defaultShippingArrayList = info.getDefaultShipping();

			if (selectedCountryList != null) {
				// The country spinner comes from the form row, so the row must already be created
				// when this reply arrives.
				EstoreCountryAdapter eCountryAdapter = new EstoreCountryAdapter(this, selectedCountryList);
				buy_now_citySpinner.setAdapter(eCountryAdapter);

				buy_now_citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()  {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						// Each selection starts a new weight calculation for that country. A
						// negative position clears `countryCode`, so `valid_data` blocks checkout
						// for shipping type 3.
						if (position > -1)
							new CalculateWeight(selectedCountryList, rateShippingArrayList, defaultShippingArrayList, position).execute();
						else
							countryCode = "";
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}

				});
			}

		} else if (data != null && data instanceof EstoreOrderDetailModel) {
			// The order is placed; the payment page takes it by its number.
			if ("1".equals(((EstoreOrderDetailModel) data).getStatus())) {
				order_id = ((EstoreOrderDetailModel) data).getInfo().getOrderId();
				launchPayPalWeb(mode);
			} else {
				// A failed order shows an error but keeps the screen open, so the user can press a
				// payment button again.
				ApiClient.showErrorDialogWithoutFinish(this);
			}
		} else {
			// Reached for a null reply or any model type not handled above.
			ApiClient.showErrorDialog(this);
		}
	}

	/**
	 * Takes the address from the form rather than the intent. A remark that is blank after
	 * trimming is sent as an empty string.
	 */
	private void checkout() {
		this.address =  buy_now_address_edit_text.getText().toString();

		if (!TextUtils.isEmpty(remarkET.getText().toString().trim()))
			getProductDetail(remarkET.getText().toString().trim());
		else
			getProductDetail("");
	}

	/**
	 * Asks for an optional remark in an edit dialog. Confirming with an empty remark only closes
	 * the dialog without ordering, and the negative button places the order with an empty remark.
	 */
	private void showRemarkDialog() {
		Bundle bundle = new Bundle();
		bundle.putString("title",
				getString(R.string.remark_title));
		bundle.putString("message",
				getString(R.string.remark_message));
		bundle.putBoolean("cancelable", true);

		GenericEditDialogFragment dialogFragment = GenericEditDialogFragment.newInstance(bundle);
		dialogFragment.show(getFragmentManager(), "");

		dialogFragment
				.setDialogPositiveButtonClickListener(new GenericEditDialogFragment.DialogPositiveButtonClickListener() {
					@Override
					public void onPositiveClick(DialogInterface dialog,
							String remarkString) {
						dialog.dismiss();
						if (!TextUtils.isEmpty(remarkString)) {
							getProductDetail(remarkString);
						}
					}
				});

		dialogFragment
				.setDialogNegativeButtonClickListener(new GenericEditDialogFragment.DialogNegativeButtonClickListener() {
					@Override
					public void onNegativeClick(DialogInterface dialog,
							String remarkString) {
						dialog.dismiss();
						getProductDetail("");
					}
				});
	}

	/**
	 * Shared by every request that uses this activity as callback, so any of them failing shows
	 * the same error dialog.
	 */
	@Override
	public void onError(RestError e) {
		genericProgressDialog.setProgressVisibility(View.INVISIBLE);
		ApiClient.showErrorDialog(this);
	}

	/**
	 * Returns false at the first unavailable item and true only if every item is available. An
	 * empty reply list also gives false, because the flag starts false and the loop never runs.
	 */
	private boolean getCheckoutStatus() {
		boolean isCheckoutAvailable = false;
		for (int i = 0; i < verifiedDataModel.getInfo().size(); i++) {
			EstoreVerifyItemsModel.Info info = verifiedDataModel.getInfo().get(
					i);
			if (!info.getAvailable()) {
				isCheckoutAvailable = false;
				break;
			} else
				isCheckoutAvailable = true;
		}

		return isCheckoutAvailable;
	}

	// False when a cart item's price differs from the server's price.
	private boolean arePricesUnchanged() {
		for (EstoreVerifyItemsModel.Info info : verifiedDataModel.getInfo()) {
			for (EstoreProductModel product : CreateAppApplication.selected_cart_list) {
				// Items are matched by id, with the server id parsed from a string. Items missing
				// from the reply are not compared, and any match whose price differs, compared
				// with `equals`, returns false at once.
				if (product.getProductId() == Integer.parseInt(info.getProductId()) && !info.getPrice().equals(product.getPrice())) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Returns false as soon as a matching cart item wants more than the server has. For example,
	 * available "3" with 5 selected gives false. The result becomes true once any pair is
	 * examined, so an empty cart or reply gives false.
	 */
	private boolean getQuantityCheckoutStatus() {
		ArrayList<EstoreProductModel> selectedProductCartList = CreateAppApplication.selected_cart_list;
		boolean isAllProductsAvailable = false;

		for (int i = 0; i < verifiedDataModel.getInfo().size(); i++) {
			EstoreVerifyItemsModel.Info info = verifiedDataModel.getInfo()
					.get(i);
			for (int j = 0; j < selectedProductCartList.size(); j++) {
				if (selectedProductCartList.get(j).getProductId() == Integer
						.parseInt(info.getProductId())
						&& Integer.parseInt(info.getAvailableQuantity()) < selectedProductCartList
								.get(j).getSelectedQuantity()) {
					return false;
				}
				isAllProductsAvailable = true;
			}
		}

		return isAllProductsAvailable;
	}

	private void updateDataFromServer() {
		// `tempArray` is the shared cart list itself, so the setters below change the items that
		// the rest of the app sees.
		ArrayList<EstoreProductModel> tempArray = CreateAppApplication.selected_cart_list;

		for (int i = 0; i < tempArray.size(); i++) {
			for (int j = 0; j < verifiedDataModel.getInfo().size(); j++) {
				// Only items that the server marks available are refreshed. Because of that
				// condition, `setIsNotAvailable` always receives false here.
				if (tempArray.get(i).getProductId() == Integer
						.parseInt(verifiedDataModel.getInfo().get(j)
								.getProductId())
						&& verifiedDataModel.getInfo().get(j).getAvailable()) {
					tempArray
							.get(i)
							.setDeliveryCharges(
									verifiedDataModel.getInfo().get(j)
											.getDeliveryCharges());

					tempArray.get(i).setAvailableQuantity(
							verifiedDataModel.getInfo().get(j)
									.getAvailableQuantity());

					tempArray.get(i).setDescription(
							verifiedDataModel.getInfo().get(j)
									.getDescription());

					tempArray
							.get(i)
							.setExpressDeliveryCharges(
									verifiedDataModel.getInfo().get(j)
											.getExpressDeliveryCharges());

					tempArray.get(i).setIsNotAvailable(
							!verifiedDataModel.getInfo().get(j).getAvailable());

					tempArray.get(i).setPrice(
							verifiedDataModel.getInfo().get(j).getPrice());

					tempArray
							.get(i)
							.setCutomerGroupDiscount(
									verifiedDataModel.getInfo().get(j)
											.getCutomerGroupDiscount());

					tempArray.get(i).setProductImage(
							verifiedDataModel.getInfo().get(j)
									.getProductImage());

					tempArray
							.get(i)
							.setProductCategory(
									verifiedDataModel.getInfo().get(j)
											.getProductCategory());

					tempArray.get(i).setProductName(
							verifiedDataModel.getInfo().get(j).getProductName());
				}
			}
		}

	}

	/**
	 * Records the edit event, hides the keypad and closes this screen, with a left-to-right slide
	 * transition, so the user returns to the previous screen.
	 */
	public void editCartListener(View view) {
		MixPanelAnalytics.submitEditCartData(getString(R.string.app_name),
				MixPanelAnalytics.getCurrentDate(), true, null);
		Utility.hideSoftKeypad(this);


        finish();

		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * PayPal needs a business id from the merchant reply. Without one, a non-cancelable message
	 * shows and nothing is sent.
	 */
	public void paypalListener(View view) {
		Utility.hideSoftKeypad(this);
		if (valid_data()) {
			if (!TextUtils.isEmpty(paypal_business_id)) {

				verifyDataApi();

				mode = PAYMENT_PAYPAL;

			} else {
				Bundle b = new Bundle();
				b.putString("message", getString(R.string.paypal_error));
				b.putBoolean("cancelable", false);
				GenericDialogFragment f = GenericDialogFragment
						.newInstance(b);
				f.show(getFragmentManager(), "");
			}

		}

	}

	/**
	 * Bank transfer sets the mode before verifying, and `getProductDetail` later opens the bank
	 * transfer screen instead of placing the order.
	 */
	public void bankTranferListener(View view) {
		Utility.hideSoftKeypad(this);
		if (valid_data()) {
			mode = PAYMENT_BANK_TRANSFER;
			verifyDataApi();
		}
	}

	public void codListener(View view) {
		Utility.hideSoftKeypad(this);
		if (valid_data()) {
			verifyDataApi();
			mode = PAYMENT_COD;
		}

	}

	/**
	 * 2C2P needs both the merchant id and the secret. If either is empty, the error message is
	 * shown instead of verifying.
	 */
	public void payment2C2PListener(View view) {
		Utility.hideSoftKeypad(this);

		if (valid_data()) {
			if (!TextUtils.isEmpty(merchant_2c2p_id)
					&& !TextUtils.isEmpty(merchant_2c2p_secret)) {

				verifyDataApi();
				mode = PAYMENT_2C2P;
			} else {
				Bundle b = new Bundle();
				b.putString("message", getString(R.string.payment_2c2p_error));
				b.putBoolean("cancelable", false);
				GenericDialogFragment f = GenericDialogFragment
						.newInstance(b);
				f.show(getFragmentManager(), "");
			}

		}
	}

	/**
	 * EGHL needs both its merchant id and password to be non-empty before verification starts.
	 */
	public void eghlListener(View view) {
		Utility.hideSoftKeypad(this);

		if (valid_data()) {
			if (!TextUtils.isEmpty(merchantEghlId)
					&& !TextUtils.isEmpty(merchantEghlPassword)) {
				verifyDataApi();
				mode = PAYMENT_EGHL;
			} else {
				Bundle b = new Bundle();
				b.putString("message", getString(R.string.payment_eghl_error));
				b.putBoolean("cancelable", false);
				GenericDialogFragment f = GenericDialogFragment
						.newInstance(b);
				f.show(getFragmentManager(), "");
			}

		}
	}

	/**
	 * Vmoney and Stripe have no merchant precondition here, and they hide the keypad only after
	 * the form passes.
	 */
	public void vmoneyListener(View view) {
		if (valid_data()) {
			Utility.hideSoftKeypad(this);
			verifyDataApi();
			mode = PAYMENT_VMONEY;
		}
	}
	public void paymentStripeListener(View view){
		if (valid_data()) {
			Utility.hideSoftKeypad(this);

			verifyDataApi();
			mode = PAYMENT_STRIPE;
		}
	}

	/**
	 * Assigned by the form row's view holder; they stay null until the adapter creates position 0.
	 */
	EditText buy_now_email_edit_text, buy_now_phone_edit_text, buy_now_name_edit_text, buy_now_address_edit_text;
	MaterialSpinner buy_now_citySpinner;

	/**
	 * Checks every field instead of stopping at the first error, so each invalid field gets its
	 * own error text. The last field that fails keeps focus. Email and phone each show either a
	 * required or a format error. A country is required only for shipping type 3.
	 */
	public boolean valid_data() {
		boolean openCart = true;
		if (!Common.isValidData(buy_now_email_edit_text.getText().toString().trim())) {
			buy_now_email_edit_text.setError(getString(R.string.emailRequired));
			buy_now_email_edit_text.requestFocus();
			recyclerView.scrollTo((int)buy_now_email_edit_text.getX(), (int)buy_now_email_edit_text.getY());
			openCart = false;
		} else if (!Common.isValidEmailAddress(buy_now_email_edit_text.getText().toString().trim())) {
			buy_now_email_edit_text.setError(getString(R.string.valid_email_required));
			buy_now_email_edit_text.requestFocus();
			recyclerView.scrollTo((int)buy_now_email_edit_text.getX(), (int)buy_now_email_edit_text.getY());
			openCart = false;
		}

		if (!Common.isValidData(buy_now_phone_edit_text.getText().toString().trim())) {
			buy_now_phone_edit_text.setError(getString(R.string.phoneNumRequired));
			buy_now_phone_edit_text.requestFocus();
			recyclerView.scrollTo((int)buy_now_phone_edit_text.getX(), (int)buy_now_phone_edit_text.getY());
			openCart = false;
		} else if (!Common.isValidContactNumber(buy_now_phone_edit_text.getText().toString().trim())) {
			buy_now_phone_edit_text.setError(getString(R.string.phone_number_invalid));
			buy_now_phone_edit_text.requestFocus();
			recyclerView.scrollTo((int)buy_now_phone_edit_text.getX(), (int)buy_now_phone_edit_text.getY());
			openCart = false;
		}

		if (!Common.isValidData(buy_now_name_edit_text.getText().toString().trim())) {
			buy_now_name_edit_text.setError(getString(R.string.nameRequired));
			buy_now_name_edit_text.requestFocus();
			recyclerView.scrollTo((int)buy_now_name_edit_text.getX(), (int)buy_now_name_edit_text.getY());
			openCart = false;
		}

		if (!Common.isValidData(buy_now_address_edit_text.getText().toString().trim())) {
			buy_now_address_edit_text.setError(getString(R.string.addressRequired));
			buy_now_address_edit_text.requestFocus();
			recyclerView.scrollTo((int)buy_now_address_edit_text.getX(), (int)buy_now_address_edit_text.getY());
			openCart = false;
		}

		if (EstoreCategoryListActivity.SHIPPING_TYPE == 3) {
			if (TextUtils.isEmpty(countryCode)) {
				buy_now_citySpinner.setError( getString(R.string.countryRequired) );
				buy_now_citySpinner.requestFocus();
				recyclerView.scrollTo((int)buy_now_citySpinner.getX(), (int)buy_now_citySpinner.getY());
				openCart = false;
			}
		}

		// The form is list row 0, so any failure scrolls back to the top to show the errors.
		if (!openCart) {
			recyclerView.scrollToPosition(0);
		}
		return openCart;
	}

	/**
	 * Builds the place-order parameters from the form and cart. Bank transfer passes them to
	 * BankTransferActivity; every other method places the order here and then opens its payment
	 * page.
	 */
	private void getProductDetail(String remarkString) {

		// Keys and values go to the place-order request or to the bank transfer screen unchanged.
		// The product ids and quantities are the comma-joined strings built during setup.
		HashMap<String, String> detailMap = new HashMap<>();

		detailMap.put("application_id", ApiParameters.getAppId(this));
		detailMap.put("app_user_id", ApiParameters.getAppUserId(this));
		detailMap.put("device_id", FoodOrderUtil.getInstance().getDeviceId(this));
		detailMap.put("username", buy_now_name_edit_text.getText().toString().trim());
		detailMap.put("email", buy_now_email_edit_text.getText().toString().trim());
		detailMap.put("contact_number", buy_now_phone_edit_text.getText().toString().trim());
		detailMap.put("delivery_type", deliveryType);
		// Discount and coupon come from `EstoreUtils` state set before this screen opened.
		detailMap.put("discount", String.valueOf(EstoreUtils.getmDiscountAmount()));
		detailMap.put("coupon_id", EstoreUtils.getCouponId());
		detailMap.put("is_delivered",Isdelivery);


		detailMap.put("address", buy_now_address_edit_text.getText().toString().trim());
		detailMap.put("product_id", products_ids);
		detailMap.put("quantity", product_quantities);
		detailMap.put("redeem_email", sp.getUserEmail());
		detailMap.put("relation_id", GlobalSingleton.currentlyRelationId);
		detailMap.put("remark", remarkString);
		detailMap.put("country_code", countryCode);
		// Total weight and handling fee are the store-wide static values, while `weight_price` is
		// the last `CalculateWeight` result, or 0 if no country was chosen.
		detailMap.put("total_weight", String.valueOf(EstoreCategoryListActivity.TOTAL_WEIGHT));
		detailMap.put("weight_price", String.valueOf(weightPrice));
		detailMap.put("handling_fee", String.valueOf(EstoreCategoryListActivity.HANDLING_FEE));

		// Bank transfer places no order here. It passes the map, the bank detail from the verify
		// reply, the tab color and the cart total to `BankTransferActivity`.
		if(mode == PAYMENT_BANK_TRANSFER) {
			Intent i = new Intent(CheckoutActivity.this, BankTransferActivity.class);
			i.putExtra("bank_detail", verifiedDataModel.getEstoreSettings().getBankDetail());
			i.putExtra("color_code", globalSingleton.getAppConfigModel().getTabColorCode());
			i.putExtra("total", total);
			i.putExtra("place_order_detail", detailMap);
			startActivity(i);
		} else {
			// Every other mode places the order here, and the reply returns through this
			// activity's `onSuccess`.
			ApiClient.ModuleManagement.getEstoreProductOrderInfo(this, genericProgressDialog, detailMap, this);
		}

	}

	/**
	 * Builds the payment page address from path segments. For example, order 42 paid by COD for
	 * user 7 ends in "order_id/42/payment_method/COD/app_user_id/7". PayPal adds
	 * "business_id/<id>" before the user id. Any mode not named in the branches takes the last
	 * one, which adds application_id before app_user_id.
	 */
	private void launchPayPalWeb(int mode) {
		StringBuilder paypalUrl = new StringBuilder();
		try {
			paypalUrl
					.append("http://shop-payments.example/payment/create/order_id/");
			paypalUrl.append(order_id);

			if (mode == PAYMENT_COD) {
				paypalUrl.append("/");
				paypalUrl.append("payment_method/");
				paypalUrl.append("COD");
				paypalUrl
						.append("/app_user_id/"
								+ ApiParameters.getAppUserId(this));

			} else if (mode == PAYMENT_2C2P) {
				paypalUrl.append("/");
				paypalUrl.append("payment_method/");
				paypalUrl.append("2C2P");
				paypalUrl
						.append("/app_user_id/"
								+ ApiParameters.getAppUserId(this));

			} else if (mode == PAYMENT_EGHL) {
				paypalUrl.append("/");
				paypalUrl.append("payment_method/");
				paypalUrl.append("EGHL");
				paypalUrl
						.append("/app_user_id/"
								+ ApiParameters.getAppUserId(this));

			} else if (mode == PAYMENT_PAYPAL) {
				paypalUrl.append("/");
				paypalUrl.append("payment_method/");
				paypalUrl.append("paypal");
				paypalUrl.append("/");
				paypalUrl.append("business_id/");
				paypalUrl.append(paypal_business_id);
				paypalUrl
						.append("/app_user_id/"
								+ ApiParameters.getAppUserId(this));

			} else {
				paypalUrl.append("/");
				paypalUrl.append("payment_method/");
				paypalUrl.append("Vmoney");
				paypalUrl
						.append("/application_id/"
								+ ApiParameters.getAppId(this));
				paypalUrl
						.append("/app_user_id/"
								+ ApiParameters.getAppUserId(this));
			}

			// Request code 100 is the one `onActivityResult` checks to finish the purchase.
			Intent i = new Intent(this, PaypalWebViewActivity.class);
			i.putExtra("postData", paypalUrl.toString());

			startActivityForResult(i, 100);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Only an OK result from the payment page counts as a completed purchase. Any other result
	 * leaves the cart and screen as they are.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100 && resultCode == RESULT_OK) {
			

			// Guests have their stored cart rows deleted. Then the shared cart list, express flag
			// and delivery address are reset for everyone, and the "clear_estore" broadcast is
			// sent before going home.
			if (TextUtils.isEmpty(ApiParameters.getAppUserId(this))) {
				// delete all items for non registered user.
				new CartItemTable().deleteAllItems();
			}

			CreateAppApplication.selected_cart_list.clear();
			CreateAppApplication.isExpress = false;
			CreateAppApplication.delivery_address = "";
			BroadcastUtils.send(this, "clear_estore", null);
			navigateToHome();
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);

		}
	}

	/**
	 * Going back restores the express flag from this screen's intent and clears the delivery
	 * address before closing.
	 */
	@Override
	public void onBackPressed() {
		CreateAppApplication.isExpress = this.getIntent().getBooleanExtra("isExpress", false);
		CreateAppApplication.delivery_address = "";
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Works out the weight-based shipping price for one country off the main thread. It writes
	 * `countryCode` and `weightPrice` on the activity, and while it runs a non-cancelable progress
	 * dialog blocks the screen.
	 */
	class CalculateWeight extends AsyncTask<Void, Void, Double> {

		ProgressDialog progressDialog;
		ArrayList<WeightShippingModel.SelectedCountry> selectedCountryList;
		int position;
		ArrayList<WeightShippingModel.RateShipping> rateShippingList;
		ArrayList<WeightShippingModel.DefaultShipping> defaultShippingList;

		public CalculateWeight(ArrayList<WeightShippingModel.SelectedCountry> selectedCountryList,
				ArrayList<WeightShippingModel.RateShipping> rateShippingList,
				ArrayList<WeightShippingModel.DefaultShipping> defaultShippingList,
				int position) {
			this.selectedCountryList = selectedCountryList;
			this.rateShippingList = rateShippingList;
			this.defaultShippingList = defaultShippingList;
			this.position = position;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(CheckoutActivity.this);
			progressDialog.setMessage(  getString( R.string.loading ));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Double doInBackground(Void... params) {
			try {

				WeightShippingModel.SelectedCountry country = selectedCountryList
						.get(position);
				countryCode = country.getCountryCode();
				final ArrayList<WeightShippingModel.RateShipping> rateShippingArrayList = rateShippingList;
				int agentCountriesArraySize = rateShippingArrayList.size();
				boolean isRate = false;

				// A country's own rate table takes priority. If the matching entry has no weight
				// tiers, `isRate` is still set, so the default table is skipped and `weightPrice`
				// keeps its previous value.
				for (int i = 0; i < agentCountriesArraySize; i++) {
					if (countryCode.equals(rateShippingArrayList.get(i)
							.getCountryCode())) {
						ArrayList<WeightShippingModel.WeightList> weightList = rateShippingArrayList
								.get(i).getWeightList();
						if (weightList != null && weightList.size() > 0) {
							int weightListArraySize = weightList.size();
							List<Double> weightOverList = new ArrayList<>();
							HashMap<Double, Double> weightMap = new HashMap<>();

							// Each tier maps its starting weight to its charge. Duplicate starting
							// weights keep the last charge in the map but appear twice in the
							// sorted list.
							for (int j = 0; j < weightListArraySize; j++) {
								WeightShippingModel.WeightList innerModel = weightList.get(j);
								weightOverList
										.add(Double
												.parseDouble(innerModel
														.getWeightOver()));
								weightMap
										.put(Double.parseDouble(innerModel
														.getWeightOver()),
												Double.parseDouble(innerModel
														.getShippingCharges()));
							}
							weightPrice = sortAndCalculateWeight(weightOverList,
									weightMap);
							isRate = true;
							break;
						} else {
							isRate = true;
						}
					}
				}

				// Countries without a rate entry use the default table, and an empty or missing
				// default table gives a price of 0.
				if (!isRate) {
					if (defaultShippingList != null &&
							defaultShippingList.size() > 0) {
						int defaultListArraySize = defaultShippingList.size();
						List<Double> weightOverList = new ArrayList<>();
						HashMap<Double, Double> weightMap = new HashMap<>();
						for (int i = 0; i < defaultListArraySize; i++) {
							WeightShippingModel.DefaultShipping innerModel = defaultShippingList
									.get(i);
							weightOverList.add(Double.parseDouble(innerModel
									.getWeightOver()));
							weightMap.put(Double.parseDouble(innerModel
									.getWeightOver()),
									Double.parseDouble(innerModel
											.getShippingCharges()));
						}
						weightPrice = sortAndCalculateWeight(weightOverList,
								weightMap);
					} else {
						weightPrice = 0;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				weightPrice = 0;
			}

			return weightPrice;
		}

		/**
		 * Updates the shipping and grand total labels only if the footer row exists. The grand
		 * total is the cart total plus this price plus the current handling fee; for example, 50 +
		 * 8 + 2 shows 60.00.
		 */
		@Override
		protected void onPostExecute(Double value) {
			super.onPostExecute(value);
			System.out.println(value);
			if (deliveryTV != null  && checkout_grand_total_text_view != null) {

				deliveryTV.setText(" ("
						+ globalSingleton.getCurrency()
						+ ") "
						+ formatter.format(value), BufferType.SPANNABLE);

				checkout_grand_total_text_view.setText(" ("
								+ globalSingleton.getCurrency()
								+ ") "
								+ formatter.format(total + value + handlingFee),
						BufferType.SPANNABLE);

			}

			progressDialog.dismiss();
		}
	}

	/**
	 * Sorts the tier starts and returns the charge of the largest tier start not above the total
	 * weight.
	 */
	private Double sortAndCalculateWeight(List<Double> weightOverList,
			HashMap<Double, Double> weightMap) {

		System.out.println("" + EstoreCategoryListActivity.TOTAL_WEIGHT);

		Collections.sort(weightOverList);
		// For example, with tiers 0, 5, 10 and weight 7, the search returns -3. Adding 2 gives -1,
		// and negating gives index 1, so the charge for tier 5 is used. An exact match, such as
		// weight 10, uses its own tier. A weight below the first tier gives index -1, which
		// throws.
		int searchItem = Collections.binarySearch(weightOverList,
				Double.valueOf(EstoreCategoryListActivity.TOTAL_WEIGHT));
		double weight;
		if (searchItem < 0) {
			// No exact match: use the tier just below the insertion point.
			searchItem += 2;
			weight = weightMap.get(weightOverList.get(-searchItem));
		}

		else
			weight = weightMap.get(weightOverList.get(searchItem));

		return weight;
	}

	/**
	 * Shows three row kinds over one list. The form and totals rows do all their setup in their
	 * constructors, and only cart rows are filled in `onBindViewHolder`.
	 */
	public class ComplexRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private final int VIEW1 = 0;
		private final int VIEW2 = 1;
		private final int VIEW3 = 2;
		private List<EstoreProductModel> items;


		public ComplexRecyclerViewAdapter(List<EstoreProductModel> estoreProductModelList) {
			items = estoreProductModelList;
		}

		@Override
		public int getItemCount() {
			return items.size();
		}


		@Override
		public int getItemViewType(int position) {
			// Position 0 is the form, the last position is the totals, and everything between is a
			// cart item. An empty cart still has two rows.
			if (position == 0)
				return VIEW1;
			else if (position == items.size() - 1)
				return VIEW3;
			else
				return VIEW2;

		}

		// creates a new view, will be called by the layout manager
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// The view holder constructors store their views in activity fields, which is how the
			// form and totals views become reachable from the rest of the activity.
			RecyclerView.ViewHolder holder = null;
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View viewHolder;
			switch (viewType) {
				case VIEW1: {
					viewHolder = inflater.inflate(R.layout.activity_checkout_layout1, parent, false);
					holder = new ViewHolder1(viewHolder);
					break;
				}
				case VIEW2: {
					viewHolder = inflater.inflate(R.layout.checkout_cart_item, parent, false);
					holder =  new ViewHolder2(viewHolder);
					break;
				}
				case VIEW3: {
					viewHolder = inflater.inflate(R.layout.activity_checkout_layout_2, parent, false);
					holder =  new ViewHolder3(viewHolder);
					break;
				}
				default:
					break;
			}
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

			// Only cart rows are bound here; the form and totals rows get no further work.
			int type = holder.getItemViewType();
			// Skip the header row to index the cart list.
			position -= 1;

			if(type ==VIEW2)
			{
				final ViewHolder2 viewHolder2 = (ViewHolder2) holder;

				// A US currency format with an empty symbol gives grouped two-decimal text: 1234.5
				// becomes "1,234.50". The currency name is added separately to each label.
				DecimalFormat formatter = (DecimalFormat) NumberFormat.getCurrencyInstance(Locale.US);
				DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();

				symbols.setCurrencySymbol("");
				formatter.setDecimalFormatSymbols(symbols);

				// The image takes 10% of the screen height and 20% of the width, with 1% height
				// margins above and below.
				RelativeLayout.LayoutParams shoppingCartProductImageParams = (RelativeLayout.LayoutParams) viewHolder2.cart_product_image_view
						.getLayoutParams();
				shoppingCartProductImageParams.height = (int) (deviceHeight * 0.100f);
				shoppingCartProductImageParams.topMargin = (int) (deviceHeight * 0.01f);
				shoppingCartProductImageParams.bottomMargin = (int) (deviceHeight * 0.01f);
				shoppingCartProductImageParams.width = (int) (deviceWidth * 0.2f);
				viewHolder2.cart_product_image_view
						.setLayoutParams(shoppingCartProductImageParams);

				// An animated loader shows first, and Glide replaces it with the product image,
				// cached on disk, or with the default image while loading.
				viewHolder2.cart_product_image_view
						.setImageResource(R.drawable.loader_animation);
				AnimationDrawable anim = (AnimationDrawable) viewHolder2.cart_product_image_view.getDrawable();
				anim.setVisible(true, true);
				RequestOptions requestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);

				Glide.with(CheckoutActivity.this)
						.load(CreateAppApplication.selected_cart_list.get(position).getProductImage()).apply(requestOptions)
						.placeholder( R.drawable.default_image ).into(viewHolder2.cart_product_image_view);

				viewHolder2.cart_product_desc_text_view
						.setText(CreateAppApplication.selected_cart_list.get(position).getProductName());

				String total;

				// Rows with a positive quantity show price, charges and item total. A zero
				// quantity shows "0" and the unit price instead.
				if (CreateAppApplication.selected_cart_list.get(position).getSelectedQuantity()>0){
					viewHolder2.cartQtyTextView.setText(""+CreateAppApplication.selected_cart_list.get(position).getSelectedQuantity());

					String actualPrice = EstoreUtils
							.getActualPrice(CreateAppApplication.selected_cart_list
									.get(position));
					viewHolder2.priceTextView
							.setText(getString(R.string.shopping_cart_price)
									+ " "
									+ globalSingleton.getCurrency()
									+ " "
									+ actualPrice);

					// When there is no free shipping, the shipping type decides the row. Type 1
					// shows the per-item express or normal charge and a total including it. Types
					// 2, 3 and 4 hide the charge and show the price without charges. Type 0 leaves
					// the row unchanged.
					if (EstoreCategoryListActivity.IS_FREE == 0) {
						switch (EstoreCategoryListActivity.SHIPPING_TYPE) {
							case 0:
								break;

							case 1:
								viewHolder2.shippingChargesTextview
										.setVisibility(View.VISIBLE);
								if (isExpress) {
									viewHolder2.shippingChargesTextview
											.setTextColor(getResources()
													.getColor(R.color.black));
									viewHolder2.shippingChargesTextview
											.setText(getString(R.string.shopping_cart_express_charges)
													+ " "
													+ globalSingleton
															.getCurrency()
													+ " "
													+ formatter.format(CreateAppApplication.selected_cart_list
															.get(position)
															.getExpressDeliveryCharges()));
								} else {
									viewHolder2.shippingChargesTextview
											.setTextColor(getResources()
													.getColor(R.color.black));
									viewHolder2.shippingChargesTextview
											.setText(getString(R.string.shopping_cart_shipping_charges)
													+ " "
													+ globalSingleton
															.getCurrency()
													+ " "
													+ formatter.format(CreateAppApplication.selected_cart_list
															.get(position)
															.getDeliveryCharges()));
								}

								total = formatter.format(EstoreUtils.getItemTotal(position, isExpress));
								viewHolder2.cartTotalTextView.setText(" "
										+ globalSingleton.getCurrency() + " "
										+ total);
								break;

							case 2:
							case 3:
								viewHolder2.shippingChargesTextview
										.setVisibility(View.GONE);

								total = formatter.format(EstoreUtils.getItemPriceWithoutCharges(position));
								viewHolder2.cartTotalTextView.setText(" "
										+ globalSingleton.getCurrency() + " "
										+ total);
								break;
							case 4:
								viewHolder2.shippingChargesTextview
										.setVisibility(View.GONE);

								total = formatter.format(EstoreUtils.getItemPriceWithoutCharges(position));
								viewHolder2.cartTotalTextView.setText(" "
										+ globalSingleton.getCurrency() + " "
										+ total);
								break;

							default:
								break;
						}

					} else {
						// Free shipping applies once the discounted subtotal reaches the minimum
						// cart value; for example, a subtotal of 120 against a minimum of 100
						// hides the charges. Below the minimum the rows follow the same shipping
						// type rules as the non-free case.
						if (EstoreUtils.getDiscountedSubTotalAmount() >= EstoreCategoryListActivity.MINIMUM_CART_VALUE) {
							viewHolder2.shippingChargesTextview
									.setVisibility(View.GONE);

							total = formatter.format(EstoreUtils.getItemPriceWithoutCharges(position));
							viewHolder2.cartTotalTextView.setText(" "
									+ globalSingleton.getCurrency() + " "
									+ total);

						} else {

							switch (EstoreCategoryListActivity.SHIPPING_TYPE) {
								case 0:
									break;
								case 1:
									viewHolder2.shippingChargesTextview
											.setVisibility(View.VISIBLE);
									if (isExpress) {
										viewHolder2.shippingChargesTextview
												.setTextColor(getResources()
														.getColor(R.color.black));
										viewHolder2.shippingChargesTextview
												.setText(getString(R.string.shopping_cart_express_charges)
														+ " "
														+ globalSingleton
														.getCurrency()
														+ " "
														+ formatter.format(CreateAppApplication.selected_cart_list
														.get(position)
														.getExpressDeliveryCharges()));
									} else {
										viewHolder2.shippingChargesTextview
												.setTextColor(getResources()
														.getColor(R.color.black));
										viewHolder2.shippingChargesTextview
												.setText(getString(R.string.shopping_cart_shipping_charges)
														+ " "
														+ globalSingleton
														.getCurrency()
														+ " "
														+ formatter.format(CreateAppApplication.selected_cart_list
														.get(position)
														.getDeliveryCharges()));
									}

									total = formatter.format(EstoreUtils.getItemTotal(position, isExpress));

									viewHolder2.cartTotalTextView.setText(" "
											+ globalSingleton.getCurrency() + " "
											+ total);
									break;

								case 2:
								case 3:
									viewHolder2.shippingChargesTextview
											.setVisibility(View.GONE);

									total = formatter.format(EstoreUtils.getItemPriceWithoutCharges(position));
									viewHolder2.cartTotalTextView.setText(" "
											+ globalSingleton.getCurrency() + " "
											+ total);
									break;
								case 4:
									viewHolder2.shippingChargesTextview
											.setVisibility(View.GONE);

									total = formatter.format(EstoreUtils.getItemPriceWithoutCharges(position));
									viewHolder2.cartTotalTextView.setText(" "
											+ globalSingleton.getCurrency() + " "
											+ total);
									break;

								default:
									break;
							}
						}
					}
				}
				else {
					viewHolder2.cartQtyTextView.setText("0");
					String actualPrice = EstoreUtils
							.getActualPrice(CreateAppApplication.selected_cart_list
									.get(position));
					// The actual price string is parsed as a double before formatting, so it must
					// be plain numeric text.
					viewHolder2.cartTotalTextView.setText(formatter.format(Double.parseDouble(actualPrice)));
				}
			}
		}

		/**
		 * Stores the form fields in activity fields for `valid_data` and the order map. The
		 * country spinner is shown only for shipping type 3.
		 */
		public class ViewHolder1 extends RecyclerView.ViewHolder {

			public ViewHolder1(View itemView) {
				super(itemView);
				buy_now_email_edit_text = (EditText) itemView.findViewById(R.id.buy_now_email_edit_text);
				buy_now_phone_edit_text = (EditText) itemView.findViewById(R.id.buy_now_phone_edit_text);
				buy_now_name_edit_text = (EditText) itemView.findViewById(R.id.buy_now_name_edit_text);
				buy_now_address_edit_text = (EditText) itemView.findViewById(R.id.buy_now_address_edit_text);
				remarkET = (EditText) itemView.findViewById(R.id.remark_et);
				buy_now_citySpinner = (MaterialSpinner) itemView.findViewById(R.id.country_spinner);

				if (EstoreCategoryListActivity.SHIPPING_TYPE != 3)
					buy_now_citySpinner.setVisibility(View.GONE);
				else
					buy_now_citySpinner.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Reuses the shopping cart item layout in read-only form: the delete button is hidden and
		 * the quantity field is disabled.
		 */
		public class ViewHolder2 extends RecyclerView.ViewHolder {

			ImageView cart_product_image_view;
			TextView cart_product_desc_text_view, cart_total_price__title_textview;
			TextView cartTotalTextView;
			TextView cartQtyTextView, quantity_textview;
			TextView priceTextView;
			TextView shippingChargesTextview;
			Button cart_item_delete_button;

			public ViewHolder2(View itemView) {
				super(itemView);
				cart_product_image_view = (ImageView) itemView.findViewById(R.id.cart_product_image_view);
				cart_product_desc_text_view = (TextView) itemView.findViewById(R.id.cart_product_desc_text_view);
				cartTotalTextView = (TextView) itemView.findViewById(R.id.total_price_textview);
				cart_total_price__title_textview = (TextView) itemView.findViewById(R.id.total_price__title_textview);
				priceTextView = (TextView) itemView.findViewById(R.id.price_text_view);
				shippingChargesTextview = (TextView) itemView.findViewById(R.id.shipping_charges_textview);

				cart_item_delete_button = (Button) itemView.findViewById(R.id.cart_item_delete_button);

				cart_item_delete_button.setVisibility(View.GONE);
				cart_item_delete_button.setTextSize(
						TypedValue.COMPLEX_UNIT_PX,
						ViewUtility.determineTextSize(
								cart_item_delete_button.getTypeface(), (int) (deviceHeight * .03f)));

				cartQtyTextView = (TextView) itemView.findViewById(R.id.total_product_quantity_textview);
				cartQtyTextView.setEnabled(false);
				quantity_textview = (TextView)itemView.findViewById(R.id.quantity_textview);

				// Typeface or sizing failures are only printed, so the row still shows with its
				// layout defaults.
				try {
					cart_product_desc_text_view.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
					cart_product_desc_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility
							.determineTextSize(cart_product_desc_text_view.getTypeface(), (int) (deviceHeight * 0.027f)));

					cart_total_price__title_textview.setTypeface(TypefaceUtil.getTypeFace());
					cart_total_price__title_textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility
							.determineTextSize(cart_total_price__title_textview.getTypeface(), (int) (deviceHeight * 0.027f)));

					cartTotalTextView.setTypeface(TypefaceUtil.getTypeFace());
					cartTotalTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility
							.determineTextSize(cartTotalTextView.getTypeface(), (int) (deviceHeight * 0.030f)));

					priceTextView.setTypeface(TypefaceUtil.getTypeFace());
					priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility
							.determineTextSize(priceTextView.getTypeface(), (int) (deviceHeight * 0.027f)));

					shippingChargesTextview.setTypeface(TypefaceUtil.getTypeFace());
					shippingChargesTextview.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility
							.determineTextSize(shippingChargesTextview.getTypeface(), (int) (deviceHeight * 0.027f)));

					cartQtyTextView.setTypeface(TypefaceUtil.getTypeFace());
					quantity_textview.setTypeface(TypefaceUtil.getTypeFace());
					quantity_textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility
							.determineTextSize(cartQtyTextView.getTypeface(), (int) (deviceHeight * 0.027f)));

				} catch (Exception e) {
					System.out
							.println("Exception in setting typeface WebsiteListArrayadapter "
									+ e);
				}
			}
		}

		/**
		 * Stores the totals views in activity fields and fills the footer once, when it is
		 * created. Later changes to the shipping price reach it only through `CalculateWeight`.
		 */
		public class ViewHolder3 extends RecyclerView.ViewHolder {

			public ViewHolder3(View itemView) {
				super(itemView);

				checkout_grand_total_text_view = (TextView) itemView.findViewById(R.id.checkout_grand_total_text_view);
				settingTypeTV = (TextView) itemView.findViewById(R.id.settingTypeTV);

				subTotalTV = (TextView) itemView.findViewById(R.id.subTotalTypeTV);
				subTotalTitleTV = (TextView) itemView.findViewById(R.id.subTotalTitleTV);

				taxTitleTV = (TextView) itemView.findViewById(R.id.taxTitleTV);
				taxTV = (TextView) itemView.findViewById(R.id.taxTypeTV);

				weightLL = (LinearLayout) itemView.findViewById(R.id.ll_weight);
				weightTitleTV = (TextView) itemView.findViewById(R.id.weightTitleTV);
				weightTV = (TextView) itemView.findViewById(R.id.weightTV);

				handlingTitleTV = (TextView) itemView.findViewById(R.id.handlingTitleTV);
				handlingTV = (TextView) itemView.findViewById(R.id.handlingTV);

				deliveryTV = (TextView) itemView.findViewById(R.id.deliveryTypeTV);
				deliveryTitleTV = (TextView) itemView.findViewById(R.id.deliveryTitleTV);

				grandTotalLabel = (TextView)itemView.findViewById(R.id.grand_total_label);
				discountTextView = (TextView)itemView.findViewById(R.id.discount_text_view);
				discountLayout = (LinearLayout) itemView.findViewById(R.id.discount_layout);
				discountLabel = (TextView) itemView.findViewById(R.id.discount_label);


				// The address field is shown only when delivery is "yes", which setup always sets.
				if (Isdelivery.equalsIgnoreCase("yes"))
					buy_now_address_edit_text.setVisibility(View.VISIBLE);


				// A positive discount shows as a negative amount, such as "(USD) -5.00" for a
				// discount of 5.
				if(EstoreUtils.getmDiscountAmount() > 0){
					discountLayout.setVisibility(View.VISIBLE);
					discountTextView.setText("("+ globalSingleton.getAppConfigModel().getCurrency()+") -" + formatter.format(EstoreUtils.getmDiscountAmount()), TextView.BufferType.SPANNABLE);
					discountLabel.setText(getResources().getString(R.string.discount)+" :");
				}else{
					discountLayout.setVisibility(View.GONE);
				}

				checkout_grand_total_text_view.setTypeface(TypefaceUtil.getTypeFace());
				checkout_grand_total_text_view.setTextSize(
						TypedValue.COMPLEX_UNIT_PX,
						ViewUtility.determineTextSize(
								checkout_grand_total_text_view.getTypeface(),
								(int) (deviceHeight * 0.027f)));

				settingTypeTV.setTypeface(TypefaceUtil.getTypeFace());
				settingTypeTV.setTextSize(
						TypedValue.COMPLEX_UNIT_PX,
						ViewUtility.determineTextSize(
								checkout_grand_total_text_view.getTypeface(),
								(int) (deviceHeight * 0.023f)));


				DecimalFormat formatter = (DecimalFormat) NumberFormat.getCurrencyInstance(Locale.US);
				DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();

				symbols.setCurrencySymbol("");
				formatter.setDecimalFormatSymbols(symbols);

				// Without free shipping, the shipping type decides the footer lines and the
				// handling fee. Type 3 is the only one that keeps a handling fee.
				if (EstoreCategoryListActivity.IS_FREE == 0) {
					switch (EstoreCategoryListActivity.SHIPPING_TYPE) {
						case 0:
							break;
						case 1:
							handlingFee = 0;

							weightTitleTV.setVisibility(View.GONE);
							weightTV.setVisibility(View.GONE);

							// The shipping line shows only when there are product delivery
							// charges. Even so, the amount view is made visible again just after,
							// so only the title stays hidden when charges are zero.
							if(shippingCharges> 0){
								deliveryTitleTV.setVisibility(View.VISIBLE);
								deliveryTV.setVisibility(View.VISIBLE);
								deliveryTV.setText(" ("
												+ globalSingleton.getCurrency()
												+ ") "
												+ formatter.format(shippingCharges),
										BufferType.SPANNABLE);

							}
							else{
								deliveryTitleTV.setVisibility(View.GONE);
								deliveryTV.setVisibility(View.GONE);
							}

							deliveryTV.setVisibility(View.VISIBLE);
							handlingTitleTV.setVisibility(View.GONE);
							handlingTV.setVisibility(View.GONE);

							settingTypeTV.setVisibility(View.GONE);
							break;
						case 2:
							handlingFee = 0;

							weightTitleTV.setVisibility(View.GONE);
							weightTV.setVisibility(View.GONE);

							settingTypeTV.setVisibility(View.VISIBLE);
							deliveryTV.setVisibility(View.VISIBLE);
							deliveryTitleTV.setVisibility(View.VISIBLE);
							handlingTitleTV.setVisibility(View.GONE);
							handlingTV.setVisibility(View.GONE);

							deliveryTitleTV
									.setText(getString(R.string.shopping_cart_shipping_charges));
							deliveryTV.setText(" ("
											+ globalSingleton.getCurrency()
											+ ") "
											+ formatter.format(EstoreCategoryListActivity.SHIPPING_PRICE),
									BufferType.SPANNABLE);
							settingTypeTV.setTextColor(getResources().getColor(
									R.color.black));
							break;
						// The shipping amount shows the current `weightPrice`, which stays 0 until
						// a country is chosen and `CalculateWeight` finishes.
						case 3:
							handlingFee = EstoreCategoryListActivity.HANDLING_FEE;

							weightTitleTV.setVisibility(View.VISIBLE);
							weightTV.setVisibility(View.VISIBLE);

							handlingTitleTV.setVisibility(View.VISIBLE);
							handlingTV.setVisibility(View.VISIBLE);

							deliveryTV.setVisibility(View.VISIBLE);
							deliveryTitleTV.setVisibility(View.VISIBLE);
							deliveryTitleTV.setText(getString(R.string.shopping_cart_shipping_charges));
							deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
											+ formatter.format(weightPrice),
									BufferType.SPANNABLE);

							break;
						case 4:
							handlingFee = 0;

							weightTitleTV.setVisibility(View.GONE);
							weightTV.setVisibility(View.GONE);

							deliveryTitleTV.setVisibility(View.GONE);
							deliveryTV.setVisibility(View.GONE);

							handlingTitleTV.setVisibility(View.GONE);
							handlingTV.setVisibility(View.GONE);

							settingTypeTV.setVisibility(View.GONE);
							break;

						default:
							break;
					}
				} else {
					if (EstoreCategoryListActivity.IS_FREE != 0) {
						// Once the discounted subtotal reaches the minimum, the footer replaces
						// the shipping lines with a green note. For example, a minimum of 100
						// gives the text "<free delivery> at USD 100.0 & above".
						if (EstoreUtils.getDiscountedSubTotalAmount() >= EstoreCategoryListActivity.MINIMUM_CART_VALUE) {
							handlingFee = 0;
							settingTypeTV.setVisibility(View.VISIBLE);
							deliveryTV.setVisibility(View.GONE);
							handlingTitleTV.setVisibility(View.GONE);
							handlingTV.setVisibility(View.GONE);

							deliveryTitleTV.setVisibility(View.GONE);
							settingTypeTV
									.setText(getString(R.string.shopping_cart_free_delivery)
											+ " at "+  globalSingleton.getCurrency()  + " "
											+ EstoreCategoryListActivity.MINIMUM_CART_VALUE
											+ " & above");
							settingTypeTV.setTextColor(getResources().getColor(
									R.color.green));


						} else {
							switch (EstoreCategoryListActivity.SHIPPING_TYPE) {
								case 0:
									break;
								case 1:
									handlingFee = 0;

									weightTitleTV.setVisibility(View.GONE);
									weightTV.setVisibility(View.GONE);

									settingTypeTV.setVisibility(View.GONE);

									handlingTitleTV.setVisibility(View.GONE);
									handlingTV.setVisibility(View.GONE);

									deliveryTV.setVisibility(View.VISIBLE);
									deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
													+ formatter.format(shippingCharges),
											BufferType.SPANNABLE);

									deliveryTitleTV.setVisibility(View.VISIBLE);
									break;
								case 2:
									handlingFee = 0;

									weightTitleTV.setVisibility(View.GONE);
									weightTV.setVisibility(View.GONE);

									settingTypeTV.setVisibility(View.GONE);
									deliveryTitleTV.setVisibility(View.VISIBLE);
									deliveryTV.setVisibility(View.VISIBLE);
									handlingTitleTV.setVisibility(View.GONE);
									handlingTV.setVisibility(View.GONE);

									deliveryTitleTV
											.setText(getString(R.string.shopping_cart_shipping_charges));
									deliveryTV.setText(" ("
													+ globalSingleton.getCurrency()
													+ ") "
													+ formatter.format(EstoreCategoryListActivity.SHIPPING_PRICE),
											BufferType.SPANNABLE);
									deliveryTV.setTextColor(getResources()
											.getColor(R.color.black));
									break;
								case 3:
									handlingFee = EstoreCategoryListActivity.HANDLING_FEE;

									weightTitleTV.setVisibility(View.VISIBLE);
									weightTV.setVisibility(View.VISIBLE);

									handlingTitleTV.setVisibility(View.VISIBLE);
									handlingTV.setVisibility(View.VISIBLE);
									deliveryTV.setVisibility(View.VISIBLE);
									deliveryTitleTV.setVisibility(View.VISIBLE);
									deliveryTitleTV.setText(getString(R.string.shopping_cart_shipping_charges));
									deliveryTV.setText(" (" + globalSingleton.getCurrency() + ") "
													+ formatter.format(weightPrice),
											BufferType.SPANNABLE);

									break;
								case 4:
									handlingFee = 0;

									weightTitleTV.setVisibility(View.GONE);
									weightTV.setVisibility(View.GONE);

									deliveryTitleTV.setVisibility(View.GONE);
									deliveryTV.setVisibility(View.GONE);

									handlingTitleTV.setVisibility(View.GONE);
									handlingTV.setVisibility(View.GONE);
									settingTypeTV.setVisibility(View.GONE);
									break;
								default:
									break;
							}
						}

					}
				}

				subTotalTV.setTypeface(TypefaceUtil.getTypeFace());
				subTotalTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						ViewUtility.determineTextSize(
								subTotalTV.getTypeface(),
								(int) (deviceHeight * 0.028f)));

				discountTextView.setTypeface(TypefaceUtil.getTypeFace());
				discountTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						ViewUtility.determineTextSize(
								discountTextView.getTypeface(),
								(int) (deviceHeight * 0.028f)));

				discountLabel.setTypeface(TypefaceUtil.getTypeFace());
				discountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						ViewUtility.determineTextSize(
								discountLabel.getTypeface(),
								(int) (deviceHeight * 0.028f)));

				subTotalTitleTV.setTypeface(TypefaceUtil.getTypeFace());
				subTotalTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						ViewUtility.determineTextSize(
								subTotalTitleTV.getTypeface(),
								(int) (deviceHeight * 0.028f)));

				taxTitleTV.setTypeface(TypefaceUtil.getTypeFace());
				taxTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						ViewUtility.determineTextSize(
								taxTitleTV.getTypeface(),
								(int) (deviceHeight * 0.028f)));

				taxTV.setTypeface(TypefaceUtil.getTypeFace());
				taxTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						ViewUtility.determineTextSize(
								taxTV.getTypeface(),
								(int) (deviceHeight * 0.028f)));

				weightTitleTV.setTypeface(TypefaceUtil.getTypeFace());
				weightTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						ViewUtility.determineTextSize(
								weightTitleTV.getTypeface(),
								(int) (deviceHeight * 0.028f)));

				weightTV.setTypeface(TypefaceUtil.getTypeFace());
				weightTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						ViewUtility.determineTextSize(
								weightTV.getTypeface(),
								(int) (deviceHeight * 0.028f)));

				handlingTitleTV.setTypeface(TypefaceUtil.getTypeFace());
				handlingTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						ViewUtility.determineTextSize(
								handlingTitleTV.getTypeface(),
								(int) (deviceHeight * 0.028f)));

				handlingTV.setTypeface(TypefaceUtil.getTypeFace());
				handlingTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						ViewUtility.determineTextSize(
								handlingTV.getTypeface(),
								(int) (deviceHeight * 0.028f)));

				deliveryTitleTV.setTypeface(TypefaceUtil.getTypeFace());
				deliveryTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						ViewUtility.determineTextSize(
								deliveryTitleTV.getTypeface(),
								(int) (deviceHeight * 0.028f)));

				deliveryTV.setTypeface(TypefaceUtil.getTypeFace());
				deliveryTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						ViewUtility.determineTextSize(
								deliveryTV.getTypeface(),
								(int) (deviceHeight * 0.028f)));

				grandTotalLabel.setTypeface(TypefaceUtil.getTypeFace());
				grandTotalLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						ViewUtility.determineTextSize(
								grandTotalLabel.getTypeface(),
								(int) (deviceHeight * 0.028f)));



				// The subtotal is the plain cart subtotal from `EstoreUtils`, not the
				// delivery-type total held in `total`.
				String total = formatter.format(EstoreUtils.getSubTotalAmount());
				subTotalTV.setText(" (" + globalSingleton.getCurrency() + ") "
						+ total, BufferType.SPANNABLE);

				// The weight line appends the store's weight unit to the formatted total weight.
				weightTV.setText(formatter.format(EstoreCategoryListActivity.TOTAL_WEIGHT) + " " + EstoreCategoryListActivity.WEIGHT_TYPE);

				// Tax lines appear only when the total tax is above zero.
				if(EstoreUtils.getTotalTaxes() > 0) {
					taxTitleTV.setVisibility(View.VISIBLE);
					taxTV.setVisibility(View.VISIBLE);
					taxTV.setText(" (" + globalSingleton.getCurrency() + ") "
							+ formatter.format(EstoreUtils.getTotalTaxes())
							, BufferType.SPANNABLE);
				}else{
					taxTitleTV.setVisibility(View.GONE);
					taxTV.setVisibility(View.GONE);
				}
				// For shipping type 3 the handling fee is decided again here and overrides the
				// value set in the switch above. With free shipping and the minimum reached it is
				// 0; otherwise it is the store handling fee, for example 3.00.
				if (EstoreCategoryListActivity.SHIPPING_TYPE == 3) {
					if (EstoreCategoryListActivity.IS_FREE == 1 ) {
						if (EstoreUtils.getDiscountedSubTotalAmount() >= EstoreCategoryListActivity.MINIMUM_CART_VALUE) {
							handlingFee = 0;
						} else
							handlingFee = EstoreCategoryListActivity.HANDLING_FEE;
					} else {
						handlingFee = EstoreCategoryListActivity.HANDLING_FEE;
					}

					handlingTV.setText(" (" + globalSingleton.getCurrency() + ") "
													+ formatter.format(handlingFee),
							BufferType.SPANNABLE);
				}
				else {
					handlingTitleTV.setVisibility(View.GONE);
					handlingTV.setVisibility(View.GONE);
				}
				// The grand total is the delivery-type cart total plus the weight price plus the
				// handling fee; for example, 40 + 0 + 3 shows "(USD) 43.00".
				checkout_grand_total_text_view
						.setText(" ("
										+ globalSingleton.getCurrency()
										+ ") "
										+ formatter.format(CheckoutActivity.this.total + weightPrice + handlingFee),
								BufferType.SPANNABLE);

				// Runs last so the shipping title matches the delivery type, overwriting any title
				// set in the switches above.
				if (isExpress)
					deliveryTitleTV.setText(getResources().getString(R.string.shopping_cart_express_charges));
				else
					deliveryTitleTV.setText(getResources().getString(R.string.shopping_cart_shipping_charges));
			}
		}
	}



}
