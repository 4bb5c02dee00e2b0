/*
 * Collects a customer's contact details, plus either a delivery address or a self-pickup store and
 * time, then submits a food order and routes its payment. onCreateView builds the views through
 * initViews, which reads the settings of the MyOrderFragment given to setVariables, so
 * setVariables must run first. getLocations then loads the cities into the spinners and, when an
 * app user id is stored, chains into getAutoFillAddressData to prefill the form. Each payment
 * button runs validateViews, then isStoreOpen asks the server whether the store is open, and only
 * then checkout builds a FoodOrderSubmitModel from the form and the order fragment's totals and
 * submits it. A cash order ends in a confirmation dialog right away; the other methods open a
 * payment web view, and a RESULT_OK from it in onActivityResult clears the cart and shows the same
 * dialog.
 */
package com.seltetix.create.app.v2.restaurant.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gc.materialdesign.views.GenericProgressDialog;
import com.gc.materialdesign.views.MaterialSpinner;
import com.google.gson.Gson;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.DataConstants;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.estore.PaypalWebViewActivity;
import com.seltetix.create.app.v2.generic_views.CreateAppEditText;
import com.seltetix.create.app.v2.restaurant.activity.FoodCategoryActivity;
import com.seltetix.create.app.v2.restaurant.adapter.CityAdapter;
import com.seltetix.create.app.v2.restaurant.adapter.LocationAdapter;
import com.seltetix.create.app.v2.restaurant.adapter.PickupLocationAdapter;
import com.seltetix.create.app.v2.restaurant.model.FoodAutoFillAddModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderDetailModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderSubmitModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderSubmittedModel;
import com.seltetix.create.app.v2.restaurant.model.FoodStoreAvailableModel;
import com.seltetix.create.app.v2.restaurant.model.LocationModel;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.MixPanelAnalytics;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Implements TimePickerDialog.OnTimeSetListener so the pickup time picker opened by
 * timeClickListener reports the chosen time back to onTimeSet.
 */
public class FoodCheckoutFragment extends BaseFragment implements TimePickerDialog.OnTimeSetListener {
	private EditText timeEditText, dateEditText;
	private CreateAppEditText nameTv, mobileTv, emailTv, addressTv, pincodeTv, commentsTv;
	private LinearLayout pickupDetailsLayout, deliveryDetailsLayout;
	private TextView minimumTime, storeAddressTV;
	/**
	 * Payment buttons; initViews shows each one only when the matching setting is "1", and
	 * setListeners gates each click on validation.
	 */
	private Button cashOnDelivery, paypal, eGHL, vmoney;
	private GenericProgressDialog progressBar1;
	private MaterialSpinner locationSpinner, citySpinner, pickupLocationSpinner, pickupCitySpinner;
	/**
	 * Set by getLocations; its getInfo() list backs the city spinners, so a city's index in that
	 * list is the index the spinner listeners use.
	 */
	private LocationModel locationModel;
	/**
	 * Supplies the self-pickup flag, the settings model, the totals and the tax list; it is
	 * dereferenced from initViews onward, so it must be set before the view is created.
	 */
	private MyOrderFragment orderFragments;
	public static final String TIMEPICKER_TAG = "timepicker";
	/**
	 * pickupTime holds "hour:minute:00" only after the server confirms the store is open at that
	 * time, and is null otherwise; delayTime is the "hours:minutes" pickup delay string from the
	 * settings.
	 */
	private String pickupTime, delayTime;
	/**
	 * Today's formatted date, shown in the date field and sent as the pickup date.
	 */
	private String currentDate;
	private int mHour, mMinute, delayHours, delayMinutes;
	/**
	 * Today's date parts, captured when the view is built; onTimeSet combines them with the picked
	 * hour and minute.
	 */
	private int mDay, mYear, mMonth;
	private FoodOrderSubmittedModel foodOrderSubmitted;
	/**
	 * Sent to the server as paymentBy and compared in checkout and launchPayPalWeb to choose the
	 * follow-up step.
	 */
	private final int COD = 0, PAYPAL = 1, EGHL = 2, VMONEY = 3;
	private String appUserId, deviceId;
	private SavedPreferences sp;
	private int deviceHeight;
	private int deviceWidth;
	/**
	 * Static, so newInstance overwrites it for every instance of this fragment; checkout reads it
	 * when the order is built.
	 */
	private static String couponId;
	private static float discountValue;
	/**
	 * Set by setDataOnViews when auto-fill finds its city and location, so the next city selection
	 * keeps the location adapter that auto-fill built.
	 */
	private boolean isDataAvailable = false;
	/**
	 * Read from the settings in initViews; the eGHL button only proceeds when both are non-empty.
	 */
	private String merchantId = "", merchantPassword = "";
	/**
	 * Latest store schedule response, written by both isStoreOpen and onTimeSet.
	 */
	private FoodStoreAvailableModel storeAvailableModel;

	/**
	 * The coupon and discount go into static fields rather than fragment arguments, and checkout
	 * copies them into the order.
	 */
	public static Fragment newInstance(String coupon, float discount) {
		FoodCheckoutFragment checkoutFragment = new FoodCheckoutFragment();
		couponId = coupon;
		discountValue = discount;
		return checkoutFragment;

	}

	/**
	 * Must be called before the fragment's view is created, since initViews and getLocations read
	 * this fragment's settings and pickup flag.
	 */
	public void setVariables(MyOrderFragment myOrderFragment) {
		orderFragments = myOrderFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_food_checkout, container, false);
		sp = SavedPreferences.getInstance();
		// The host activity is cast to ModuleBaseActivity here and to FoodCategoryActivity below,
		// so it must be a FoodCategoryActivity.
		deviceHeight = ((ModuleBaseActivity) getActivity()).deviceHeight;
		deviceWidth = ((ModuleBaseActivity) getActivity()).deviceWidth;
		setBackground(view, R.id.content);
		ModuleBaseActivity.setFoodOrderHistoryVisibility((FoodCategoryActivity) getActivity());
		ModuleBaseActivity.setFoodOrderHomeVisibility((FoodCategoryActivity) getActivity());
		// initViews needs sp and the device height set above: the preferences prefill the fields
		// and the height sizes the button text.
		initViews(view);
		initProgressBar();
		// Runs last because it uses progressBar1 and fills spinners that initViews has already
		// looked up.
		getLocations();
		return view;

	}

	/**
	 * @return auto fill map
	 */
	private HashMap<String, String> getAutoFillAddressMap() {
		// The value of GlobalSingleton.currentlyClicked is passed as the mobile argument of the
		// auto-fill request.
		String mobile = GlobalSingleton.currentlyClicked;
		String relation_id = GlobalSingleton.currentlyRelationId;
		return ApiParameters.getFoodAutoFillAddressMap(mobile, appUserId, relation_id);
	}

	/**
	 * method to get the data for auto-fill
	 */
	private void getAutoFillAddressData() {
		// Only called from getLocations after locationModel is set, so setDataOnViews can match
		// the returned city and location names against the loaded list.
		ApiClient.RestaurantManagement.getFoodAutoFillAddress(
				getActivity(), progressBar1, getAutoFillAddressMap(), new ApiInterface.OnComplete() {
					@Override
					public void onSuccess(Object t) {
						if (t != null) {
							FoodAutoFillAddModel fAutoFillAddressModel = (FoodAutoFillAddModel) t;
							setDataOnViews(fAutoFillAddressModel);
						}
						// Cancels the shared progress dialog even when the result is null; the
						// error path only shows the error dialog.
						progressBar1.cancel();
					}

					@Override
					public void onError(RestError e) {
						ApiClient
								.showErrorDialogOnFragment(
										getActivity(), true);
					}
				});

	}

	/**
	 * Overwrites name, mobile, address and pincode, which initViews took from saved preferences,
	 * with the server's values; the email is left as it was. It then looks for the city whose name
	 * equals the auto-fill city, builds that city's location adapter, and selects the matching
	 * location and city. Selections are index plus one because validateViews treats position 0 as
	 * nothing chosen: a city at index 2 with its location at index 0 selects city position 3 and
	 * location position 1.
	 */
	private void setDataOnViews(FoodAutoFillAddModel fAutoFillAddressModel) {
		FoodAutoFillAddModel.Info info = fAutoFillAddressModel.getInfoInstance();
		if (info != null) {
			nameTv.setText(info.getName());
			mobileTv.setText(info.getMobile());
			addressTv.setText(info.getAddress());
			pincodeTv.setText(info.getPincode());
			// Skips the spinner matching when no location list has been loaded.
			if (locationModel != null) {
				ArrayList<LocationModel.Info> locationInfos = locationModel.getInfo();
				for (int i = 0; i < locationInfos.size(); i++) {
					if (locationInfos.get(i).getName().equals(info.getCityName())) {
						locationSpinner.setAdapter(new LocationAdapter(getActivity(),
								locationModel.getInfo().get(i)));
						ArrayList<LocationModel.Location> locations = locationModel.getInfo().get(i)
								.getLocations();
						for (int j = 0; j < locations.size(); j++) {
							if (locations.get(j).getLocation().equals(info.getLocationName())) {
								// The flag is set before the city selection so the city listener
								// sees it and keeps this location adapter instead of rebuilding
								// it.
								isDataAvailable = true;
								locationSpinner.setSelection(j + 1);
								citySpinner.setSelection(i + 1);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * method to get locations of a venue
	 */
	private void getLocations() {
		// On a LocationModel result with a non-empty info list, fills either the pickup city
		// spinner or the delivery city spinner, depending on the pickup flag; a null or empty list
		// shows the pickup-locations error instead. The trailing else pairs with the non-empty
		// check, not with the pickup check. In both cases the stored app user id is read afterward
		// and, if present, triggers auto-fill.
		ApiClient.RestaurantManagement.getLocations(getActivity(),
				progressBar1, GlobalSingleton.currentlyRelationId, new ApiInterface.OnComplete() {
					@Override
					public void onSuccess(Object t) {
						if (t instanceof LocationModel) {
							locationModel = (LocationModel) t;
							if (locationModel.getInfo() != null && locationModel.getInfo().size() > 0)
								if (orderFragments.isSelfPickup()) {
									pickupCitySpinner.setAdapter(new CityAdapter(getActivity(),
											locationModel.getInfo()));
									// Each pickup city choice rebuilds the store spinner from that
									// city's stores and installs a store listener that shows the
									// chosen store's address.
									pickupCitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

										@Override
										public void onItemSelected(AdapterView<?> parent, View view, final int position,
												long id) {
											// The position is used directly as an index into the
											// city list; a negative position means no city, and
											// the store spinner is emptied instead.
											if (position >= 0) {
												pickupLocationSpinner.setAdapter(new PickupLocationAdapter(getActivity(),
														locationModel.getInfo().get(position).getStores()));
												pickupLocationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
													@Override
													public void onItemSelected(AdapterView<?> storeParent, View storeView, int storePosition, long storeId) {
														// storePosition indexes the stores of the city at
														// the captured position; a negative value hides the
														// address and clears its text.
														if (storePosition >= 0) {
															storeAddressTV.setVisibility(View.VISIBLE);
															storeAddressTV
																	.setText(locationModel
																			.getInfo()
																			.get(position)
																			.getStores().get(storePosition).getAddress());
														} else {
															storeAddressTV
																	.setText("");
															storeAddressTV.setVisibility(View.GONE);
														}

													}

													@Override
													public void onNothingSelected(
															AdapterView<?> storeParent) {
													}
												});
											} else {
												pickupLocationSpinner.setAdapter(new PickupLocationAdapter(getActivity(), new ArrayList<LocationModel.Store>()));
											}
										}

										@Override
										public void onNothingSelected(
												AdapterView<?> parent) {
										}
									});
								} else {
									citySpinner.setAdapter(new CityAdapter(
											getActivity(), locationModel.getInfo()));
									// Each city choice rebuilds the location spinner with that
									// city's locations, except for the one selection made by
									// auto-fill.
									citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
										@Override
										public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
											// The city chosen by auto-fill keeps the location adapter
											// it built; later city changes rebuild it.
											if (isDataAvailable) {
												isDataAvailable = false;
											} else {
												if (position >= 0) {
													locationSpinner.setAdapter(new LocationAdapter(getActivity(), locationModel.getInfo().get(position)));
												} else {
													// An empty Info gives a location spinner with no
													// entries when no city is chosen.
													locationSpinner
															.setAdapter(new LocationAdapter(getActivity(), new LocationModel().new Info()));
												}
											}
										}

										@Override
										public void onNothingSelected(AdapterView<?> parent) {
										}
									});
								}
							else
								ApiClient.showErrorDialogOnFragment(getActivity(), true, getString(R.string.pickup_locations_load_error));
							// Reached for both a full and an empty location list, so auto-fill is
							// tried either way.
							appUserId = sp.getStringValue("app_user_id");
							if (!TextUtils.isEmpty(appUserId))
								getAutoFillAddressData();
						}
					}

					@Override
					public void onError(RestError e) {
						ApiClient.showErrorDialogOnFragment(getActivity(), true);
					}
				});
	}

	/**
	 * progress bar of the screen
	 */
	private void initProgressBar() {
		// Shared by every request in this screen; it cannot be dismissed by touch or back, so the
		// form stays blocked while a request runs.
		progressBar1 = new GenericProgressDialog(getActivity());
		progressBar1.setCanceledOnTouchOutside(false);
		progressBar1.setCancelable(false);
		progressBar1.setMessage(getString(R.string.loading));

	}

	/** @return if succesffull validation */
	private boolean validateViews() {
		// Checks the fields in a fixed order, stops at the first failure and puts the error on
		// that field only. Pickup orders check city, store and time; every order checks name,
		// mobile length and email; delivery orders check address, location, city and pincode. A
		// mobile of 5 or 13 characters fails the 6 to 12 length rule. The time check only needs
		// the field to be non-empty.
		boolean isValid = false;
		// A selected position of 0 or below counts as no choice, matching the minus-one offset
		// checkout uses to read items.
		if (orderFragments.isSelfPickup() && pickupCitySpinner.getSelectedItemPosition() <= 0) {
			pickupCitySpinner.setError(getString(R.string.city_error));
		} else if (orderFragments.isSelfPickup() && pickupLocationSpinner.getSelectedItemPosition() <= 0) {
			pickupLocationSpinner.setError(getString(R.string.reservation_location));
		} else if (orderFragments.isSelfPickup() && TextUtils.isEmpty(timeEditText.getText())) {
			timeEditText.setError(getString(R.string.timepickup_error));
		} else if (TextUtils.isEmpty(nameTv.getText())) {
			nameTv.setError(getString(R.string.name_required));
		} else if (TextUtils.isEmpty(mobileTv.getText())) {
			mobileTv.setError(getString(R.string.mobile_error));
		} else if (mobileTv.getText().toString().length() < 6
				|| mobileTv.getText().toString().length() > 12) {
			mobileTv.setError(getString(R.string.mobile_length_error));
		} else if (TextUtils.isEmpty(emailTv.getText())) {
			emailTv.setError(getString(R.string.email_required));
		} else if (!isValidEmail(emailTv.getText().toString())) {
			emailTv.setError(getString(R.string.valid_email_required));
		} else if (!orderFragments.isSelfPickup() && TextUtils.isEmpty(addressTv.getText())) {
			addressTv.setError(getString(R.string.addressRequired));
		} else if (!orderFragments.isSelfPickup() && locationSpinner.getSelectedItemPosition() <= 0) {
			locationSpinner.setError(getString(R.string.reservation_location));
		} else if (!orderFragments.isSelfPickup() && citySpinner.getSelectedItemPosition() <= 0) {
			citySpinner.setError(getString(R.string.city_error));
		} else if (!orderFragments.isSelfPickup() && TextUtils.isEmpty(pincodeTv.getText())) {
			pincodeTv.setError(getString(R.string.pincode_error));
		} else
			isValid = true;
		return isValid;
	}

	/**
	 * @param target
	 * @return if email is valid
	 */
	public final static boolean isValidEmail(CharSequence target) {
		// Null is invalid; surrounding spaces are trimmed before matching against Android's
		// Patterns.EMAIL_ADDRESS, so they pass the check.
		if (target == null) {
			return false;
		} else {
			return Patterns.EMAIL_ADDRESS.matcher(target.toString().trim()).matches();
		}
	}

	/**
	 * initialize viesw of the screen
	 * 
	 * @param view
	 */
	private void initViews(View view) {
		pickupDetailsLayout = (LinearLayout) view.findViewById(R.id.rv1);
		deliveryDetailsLayout = (LinearLayout) view.findViewById(R.id.address_details);
		timeEditText = (EditText) view.findViewById(R.id.time_text_view);
		dateEditText = (EditText) view.findViewById(R.id.date_text_view);
		nameTv = (CreateAppEditText) view.findViewById(R.id.name);
		// Each contact field is prefilled from saved preferences, with the cursor moved to the end
		// of the text.
		nameTv.setText(sp.getUserName());
		nameTv.setSelection(nameTv.getText().length());
		mobileTv = (CreateAppEditText) view.findViewById(R.id.mobile_no);
		mobileTv.setText(sp.getUserContact());
		mobileTv.setSelection(mobileTv.getText().length());
		emailTv = (CreateAppEditText) view.findViewById(R.id.email);
		emailTv.setText(sp.getUserEmail());
		emailTv.setSelection(emailTv.getText().length());
		addressTv = (CreateAppEditText) view.findViewById(R.id.address);
		addressTv.setText(sp.getUserAddress());
		addressTv.setSelection(addressTv.getText().length());
		pincodeTv = (CreateAppEditText) view.findViewById(R.id.pincode);
		commentsTv = (CreateAppEditText) view.findViewById(R.id.comments);
		minimumTime = (TextView) view.findViewById(R.id.minimum_time);
		storeAddressTV = (TextView) view.findViewById(R.id.store_address);
		citySpinner = (MaterialSpinner) view.findViewById(R.id.city_spinner);
		locationSpinner = (MaterialSpinner) view.findViewById(R.id.location_spinner);
		pickupCitySpinner = (MaterialSpinner) view.findViewById(R.id.pickup_city_spinner);
		pickupLocationSpinner = (MaterialSpinner) view.findViewById(R.id.pickup_location_spinner);
		cashOnDelivery = (Button) view.findViewById(R.id.cod);
		// Only the cash button takes the app's tab colors; all four buttons get a text size fitted
		// to 4% of the device height (76 px for a 1920 px screen) and the Font Awesome typeface
		// for icon text.
		cashOnDelivery.setBackgroundColor(Color.parseColor(globalSingleton
				.getAppConfigModel().getTabColorCode()));
		cashOnDelivery.setTextColor(Color.parseColor(globalSingleton
				.getAppConfigModel().getTabTextColorCode()));
		cashOnDelivery.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(cashOnDelivery.getTypeface(),
						(int) (deviceHeight * 0.04f)));
		cashOnDelivery.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
		paypal = (Button) view.findViewById(R.id.payal);
		paypal.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(paypal.getTypeface(),
						(int) (deviceHeight * 0.04f)));
		paypal.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
		eGHL = (Button) view.findViewById(R.id.eghl_button);
		eGHL.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(eGHL.getTypeface(),
						(int) (deviceHeight * 0.04f)));
		eGHL.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
		vmoney = (Button) view.findViewById(R.id.vmoney_button);
		vmoney.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(vmoney.getTypeface(),
						(int) (deviceHeight * 0.04f)));
		vmoney.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
		delayTime = orderFragments.getSettingModel().getInfo().getSelfPickupDelayTime();
		// A delay such as "01:30" gives 1 hour and 30 minutes; a value with no colon gives zero
		// for both.
		String[] timeParts = delayTime.split(":");
		if (timeParts.length >= 2) {
			delayHours = Integer.parseInt(timeParts[0]);
			delayMinutes = Integer.parseInt(timeParts[1]);
		} else {
			delayHours = 0;
			delayMinutes = 0;
		}
		// Must run before any pickup time is picked, since onTimeSet builds the pickup date from
		// the day, month and year set here.
		setDateOnView();
		merchantId = orderFragments.getSettingModel().getInfo().getMerchantId();
		merchantPassword = orderFragments.getSettingModel().getInfo().getMerchantPassword();

		// Pickup mode shows the pickup section, changes the note text and gives the cash button
		// its pickup icon; delivery mode shows the address section. minimumTime is hidden in both
		// modes.
		if (orderFragments.isSelfPickup()) {
			pickupDetailsLayout.setVisibility(View.VISIBLE);
			deliveryDetailsLayout.setVisibility(View.GONE);
			TextView tvNote = (TextView) view.findViewById(R.id.tvEnterDeliveryAddressNote);
			tvNote.setText(getResources().getString(R.string.enter_user_details));
			minimumTime.setVisibility(View.GONE);
			cashOnDelivery.setText(getString(R.string.cop_icon));
		} else {
			pickupDetailsLayout.setVisibility(View.GONE);
			deliveryDetailsLayout.setVisibility(View.VISIBLE);
			minimumTime.setVisibility(View.GONE);
			cashOnDelivery.setText(getString(R.string.cod_icon));
		}
		/*
		 * set the visiblity of button according to values in the response
		 */
		if (orderFragments.getSettingModel() != null && orderFragments
				.getSettingModel().getInfo().getCashOnDelivery().equalsIgnoreCase("1")) {
			cashOnDelivery.setVisibility(View.VISIBLE);
		} else {
			cashOnDelivery.setVisibility(View.GONE);
		}
		if (orderFragments.getSettingModel() != null && orderFragments
				.getSettingModel().getInfo().getPayPal().equalsIgnoreCase("1")) {
			paypal.setVisibility(View.VISIBLE);
		} else {
			paypal.setVisibility(View.GONE);
		}
		if (orderFragments.getSettingModel() != null && orderFragments
				.getSettingModel().getInfo().getIsEghl().equalsIgnoreCase("1")) {
			eGHL.setVisibility(View.VISIBLE);
			merchantId = orderFragments.getSettingModel().getInfo().getMerchantId();
			merchantPassword = orderFragments.getSettingModel().getInfo().getMerchantPassword();
		} else {
			eGHL.setVisibility(View.GONE);
		}
		if (orderFragments.getSettingModel() != null && orderFragments
				.getSettingModel().getInfo().getIsVmoney().equalsIgnoreCase("1")) {
			vmoney.setVisibility(View.VISIBLE);
		} else {
			vmoney.setVisibility(View.GONE);
		}
		if (orderFragments.getSettingModel() != null &&
				(!TextUtils.isEmpty(orderFragments.getSettingModel().getInfo().getMinimumDeliveryTime()))) {
			minimumTime.setText(getHoursMinutesFormat(orderFragments.getSettingModel().getInfo().getMinimumDeliveryTime()));
		}
		// Listeners are attached after the buttons and merchant fields are set up, since the click
		// handlers read them.
		setListeners();
	}

	/**
	 * display date on the screen
	 */
	private void setDateOnView() {
		// The month from Calendar is zero-based and is stored and passed to format_date unchanged;
		// onTimeSet later passes it back into Calendar.set.
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		currentDate = DataConstants.format_date(mDay, mMonth, mYear, false);
		dateEditText.setText(currentDate);
	}

	/**
	 * @param string minimum delivery time
	 * @return readable delivery time note
	 */
	private String getHoursMinutesFormat(String string) {
		// If parsing fails, date keeps its initial value of now, so the current hour and minute
		// end up in the note. A parsed time with hour 1 and minute 30 gives "Delivery might take
		// upto 1 hour 30 mins from the time of order confirmation."; a zero part is left out. The
		// hour and minute come from the local time zone.
		Date date = new Date();
		StringBuilder time = new StringBuilder();
		time.append("Delivery might take upto ");
		try {
			date = Utility.getDateInstance(string);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (date.getHours() > 0) {
			if (date.getHours() == 1) {
				time.append(date.getHours() + " hour ");
			} else {
				time.append(date.getHours() + " hours ");
			}
		}
		if (date.getMinutes() > 0) {
			if (date.getMinutes() == 1) {
				time.append(date.getMinutes() + " min");
			} else {
				time.append(date.getMinutes() + " mins");
			}
		}
		time.append(" from the time of order confirmation.");
		return time.toString();
	}

	/**
	 * initiate listeners of the views
	 */
	private void setListeners() {
		// Cash and the last payment button only need validation and an open store; PayPal also
		// needs a business id, and eGHL needs merchant id and password, otherwise a non-cancelable
		// message dialog is shown.
		timeEditText.setOnClickListener(timeClickListener);
		cashOnDelivery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validateViews()) {
					isStoreOpen(COD);
				}
			}
		});
		paypal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validateViews()) {
					if (!TextUtils.isEmpty(
							orderFragments.getSettingModel().getInfo().getPaypalBusinessId())) {
						isStoreOpen(PAYPAL);
					} else {
						Bundle args = new Bundle();
						args.putString("message", getString(R.string.paypal_error));
						args.putBoolean("cancelable", false);
						GenericDialogFragment dialogFragment = GenericDialogFragment.newInstance(args);
						dialogFragment.show(getActivity().getFragmentManager(), "");
					}
				}
			}
		});
		eGHL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validateViews()) {
					if (!TextUtils.isEmpty(merchantId) && !TextUtils.isEmpty(merchantPassword)) {
						isStoreOpen(EGHL);
					} else {
						Bundle args = new Bundle();
						args.putString("message", getString(R.string.payment_eghl_error));
						args.putBoolean("cancelable", false);
						GenericDialogFragment dialogFragment = GenericDialogFragment.newInstance(args);
						dialogFragment.show(getActivity().getFragmentManager(), "");
					}
				}
			}
		});
		vmoney.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validateViews()) {
					isStoreOpen(VMONEY);
				}
			}
		});
	}

	/**
	 * method to checkout the order
	 *
	 * @param paidBy the payment method
	 */
	private void checkout(final int paidBy) {
		// For delivery, the address, city, location and pincode come from the form, and spinner
		// items are read at the selected position minus one; for pickup they are sent as empty
		// strings. Pickup details are filled in the opposite way. Money values are rounded through
		// Utility.round on their string form and parsed back to float. After submission, analytics
		// logs success or failure based on status "1". PayPal, eGHL and the last method open the
		// payment web view whenever the response has info; cash clears the cart and confirms only
		// on status "1".
		FoodOrderSubmitModel foodOrderSubmitModel = new FoodOrderSubmitModel();
		FoodOrderSubmitModel.User user = foodOrderSubmitModel.getNewUserInstance();
		if (!orderFragments.isSelfPickup()) {
			user.setAddress(addressTv.getText().toString());
			// The minus-one offset undoes the spinner's first, non-item position, matching the
			// rule in validateViews.
			user.setCityName(((LocationModel.Info) citySpinner.getItemAtPosition(citySpinner.getSelectedItemPosition() - 1)).getName());
			user.setLocationName(((LocationModel.Location) locationSpinner
					.getItemAtPosition(locationSpinner.getSelectedItemPosition() - 1)).getLocation());
			user.setPinCode(pincodeTv.getText().toString());
		} else {
			user.setAddress("");
			user.setCityName("");
			user.setLocationName("");
			user.setPinCode("");
		}
		user.setComments(commentsTv.getText().toString());
		user.setEmail(emailTv.getText().toString());
		user.setMobileNo(mobileTv.getText().toString());
		user.setName(nameTv.getText().toString());
		foodOrderSubmitModel.setSelfPickup(orderFragments.isSelfPickup());
		if (orderFragments.isSelfPickup()) {
			FoodOrderSubmitModel.PickupDetails pickupDetails = foodOrderSubmitModel.getNewPickupDetailsInstance();
			pickupDetails.setCityId((((LocationModel.Info) pickupCitySpinner
					.getItemAtPosition(pickupCitySpinner.getSelectedItemPosition() - 1)).getCityId()));
			pickupDetails.setCityName(((LocationModel.Info) pickupCitySpinner
					.getItemAtPosition(pickupCitySpinner.getSelectedItemPosition() - 1)).getName());
			pickupDetails.setStoreId(((LocationModel.Store) pickupLocationSpinner
					.getItemAtPosition(pickupLocationSpinner.getSelectedItemPosition() - 1)).getStoreId());
			pickupDetails.setStoreLocation(((LocationModel.Store) pickupLocationSpinner
					.getItemAtPosition(pickupLocationSpinner.getSelectedItemPosition() - 1)).getLocation());
			pickupDetails.setStoreAddress(((LocationModel.Store) pickupLocationSpinner
					.getItemAtPosition(pickupLocationSpinner.getSelectedItemPosition() - 1)).getAddress());
			// pickupTime is only non-null after onTimeSet's store check succeeds; currentDate is
			// today's date.
			pickupDetails.setPickupTime(pickupTime);
			pickupDetails.setPickupDate(currentDate);
			foodOrderSubmitModel.setPickupDetails(pickupDetails);
		} else {
			FoodOrderSubmitModel.PickupDetails pickupDetails = foodOrderSubmitModel.getNewPickupDetailsInstance();
			pickupDetails.setCityId("");
			pickupDetails.setCityName("");
			pickupDetails.setStoreId("");
			pickupDetails.setStoreLocation("");
			pickupDetails.setStoreAddress("");
			pickupDetails.setPickupTime("");
			pickupDetails.setPickupDate("");
			foodOrderSubmitModel.setPickupDetails(pickupDetails);
		}
		foodOrderSubmitModel.setTaxes(Float.parseFloat(Utility.round(String.valueOf(orderFragments.getTaxes()))));
		foodOrderSubmitModel.setCouponId(couponId);
		foodOrderSubmitModel.setDiscount(discountValue);
		foodOrderSubmitModel.setSubTotal(Float.parseFloat(Utility.round(String.valueOf(orderFragments.getSubTotal()))));
		foodOrderSubmitModel.setGrandTotal(Float.parseFloat(Utility.round(String.valueOf(orderFragments.getGrandTotal()))));
		foodOrderSubmitModel.setDeliveryCharge(Float.parseFloat(Utility.round(String.valueOf(orderFragments.getDeliveryCharges()))));
		// Built from the cart map held by MyOrderFragment at submit time.
		foodOrderSubmitModel.setOrderDetails(getOrderDetails());
		foodOrderSubmitModel.setPaymentBy(paidBy);
		foodOrderSubmitModel.setTaxDetail(orderFragments.getTaxModelArrayList());
		foodOrderSubmitModel.setUser(user);
		foodOrderSubmitModel.setDeviceId(Utility.getDeviceId(getActivity()));
		foodOrderSubmitModel.setRelationId(GlobalSingleton.currentlyRelationId);
		foodOrderSubmitModel.setCouponReedemEmailId(SavedPreferences.getInstance().getUserEmail());
		foodOrderSubmitModel.setCurrency(globalSingleton.getAppConfigModel().getCurrency());
		foodOrderSubmitModel.setAppUserId(sp.getStringValue("app_user_id"));
		ApiClient.RestaurantManagement.submitOrder(getActivity(), progressBar1, foodOrderSubmitModel, new ApiInterface.OnComplete() {
			@Override
			public void onSuccess(Object t) {
				if (t instanceof FoodOrderSubmittedModel) {
					foodOrderSubmitted = (FoodOrderSubmittedModel) t;
					if (foodOrderSubmitted.getStatus().equalsIgnoreCase("1")) {
						MixPanelAnalytics.submitFoodPlaceOrderData(foodOrderSubmitted
										.getInfo().getOrderNumber(), getString(R.string.app_name),
								Utility.round(String.valueOf(orderFragments.getGrandTotal())),
								MixPanelAnalytics.getCurrentDate(), true, foodOrderSubmitted.getInfo().getMessage());
					} else {
						MixPanelAnalytics.submitFoodPlaceOrderData(foodOrderSubmitted
										.getInfo().getOrderNumber(), getString(R.string.app_name),
								Utility.round(String.valueOf(orderFragments.getGrandTotal())),
								MixPanelAnalytics.getCurrentDate(), false, foodOrderSubmitted.getMessage());
					}
				}
				// These three methods go to the web view without checking the status; the cart is
				// only cleared after the web view returns RESULT_OK.
				if (paidBy == PAYPAL) {
					if (foodOrderSubmitted.getInfo() != null)
						launchPayPalWeb(foodOrderSubmitted.getInfo().getOrderNumber(), paidBy);
				} else if (paidBy == EGHL) {
					if (foodOrderSubmitted.getInfo() != null)
						launchPayPalWeb(foodOrderSubmitted.getInfo().getOrderNumber(), paidBy);
				} else if (paidBy == VMONEY) {
					if (foodOrderSubmitted.getInfo() != null)
						launchPayPalWeb(foodOrderSubmitted.getInfo().getOrderNumber(), paidBy);
				} else if (foodOrderSubmitted != null && "1".equalsIgnoreCase(foodOrderSubmitted.getStatus())) {
					clearUserCart();
					showMessageDialog();
				} else {
					ApiClient.showErrorDialogOnFragment(getActivity(), false);
				}
			}

			@Override
			public void onError(RestError e) {
				ApiClient.showErrorDialogOnFragment(getActivity(), false);
			}
		});

	}

	/**
	 * checks that the store is open before checking out
	 *
	 * @param paidBy the payment method
	 */
	private void isStoreOpen(final int paidBy) {
		// Passes no time, unlike onTimeSet, which passes the chosen "hour:minute"; checkout runs
		// only when the response says the store is available, and any other result type does
		// nothing.
		ApiClient.RestaurantManagement.getStoreSchedule(getActivity(),
				progressBar1,
				GlobalSingleton.currentlyRelationId,
				null,
				new ApiInterface.OnComplete() {
					@Override
					public void onSuccess(Object t) {
						if (t instanceof FoodStoreAvailableModel) {
							storeAvailableModel = (FoodStoreAvailableModel) t;
							if (storeAvailableModel.getInfo().getIsStoreAvailable()) {
								checkout(paidBy);
							} else {
								ApiClient.showErrorDialogOnFragment(getActivity(), false, getResources().getString(R.string.check_store));
							}
						}
					}

					@Override
					public void onError(RestError e) {
						ApiClient.showErrorDialogOnFragment(getActivity(), false);
					}
				});
	}

	/**
	 * clearing user cart after payment
	 */
	private void clearUserCart() {
		// Empties the shared FoodOrderUtil cart state.
		FoodOrderUtil.getInstance().resetData();
	}

	/**
	 * display message after checkout
	 */
	private void showMessageDialog() {
		// Reads foodOrderSubmitted, so it is only reached after a submit response has been stored.
		// The dialog cannot be cancelled, so its button is the only way out, and it leads to order
		// history.
		String msgText = getResources().getString(R.string.your_order_no)
				+ foodOrderSubmitted.getInfo().getOrderNumber() + "\n"
				+ foodOrderSubmitted.getInfo().getMessage();
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_layout);
		dialog.setTitle(R.string.messageText);
		dialog.setCancelable(false);
		TextView text = (TextView) dialog.findViewById(R.id.textView1);
		Button dialogButton = (Button) dialog.findViewById(R.id.button1);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				redirectToOrderHistory();
				dialog.dismiss();
			}
		});
		text.setText(msgText);
		dialog.show();
	}

	/**
	 * result of the payment web view
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 100 matches launchPayPalWeb; any other result code leaves the cart
		// untouched and shows nothing.
		if (requestCode == 100) {
			if (resultCode == Activity.RESULT_OK) {
				clearUserCart();
				showMessageDialog();
			}
		}
	}

	/**
	 * redirect to order history after checkout
	 */
	private void redirectToOrderHistory() {
		// Pops two back stack entries, then adds the order history fragment to the activity's
		// container.
		getActivity().getSupportFragmentManager().popBackStack();
		getActivity().getSupportFragmentManager().popBackStack();
		FoodOrderHistoryFragment fragment = (FoodOrderHistoryFragment) FoodOrderHistoryFragment.newInstance();
		((FoodCategoryActivity) getActivity())
				.addFragment(R.id.fragment_container, fragment);
		Log.d("OrderSubmitted", foodOrderSubmitted.getInfo().getOrderNumber() + foodOrderSubmitted.getInfo().getMessage());
	}

	/**
	 * opens the payment web view for the order
	 *
	 * @param orderNumber the submitted order number
	 * @param paymentType the payment method
	 */
	private void launchPayPalWeb(String orderNumber, int paymentType) {
		// Builds a path from the payment base, the order number and method segments. For PayPal
		// with order "A1" and business id "B", the tail is
		// "A1/business_id/B/payment_method/paypal". The final else covers the last method and any
		// other code, appending application and app user ids. The string goes to
		// PaypalWebViewActivity with the food flag, and its result returns through
		// onActivityResult with code 100. Any exception is only printed, and no activity starts.
		StringBuilder postData = new StringBuilder();
		try {
			postData.append("https://shop.example/restaurantOrders/payment/order_number/");
			postData.append(orderNumber);
			if (paymentType == COD) {
				postData.append("/");
				postData.append("payment_method/");
				postData.append("COD");
			} else if (paymentType == EGHL) {
				postData.append("/");
				postData.append("payment_method/");
				postData.append("EGHL");
			} else if (paymentType == PAYPAL) {
				postData.append("/");
				postData.append("business_id/");
				postData.append(orderFragments.getSettingModel().getInfo().getPaypalBusinessId());
				postData.append("/");
				postData.append("payment_method/");
				postData.append("paypal");
			} else {
				postData.append("/");
				postData.append("payment_method/");
				postData.append("Vmoney");
				postData.append("/application_id/"+
						ApiParameters.getAppId(getActivity()));
				postData.append("/app_user_id/" +
						ApiParameters.getAppUserId(getActivity()));
			}
			Intent intent = new Intent(getActivity(), PaypalWebViewActivity.class);
			intent.putExtra("postData", postData.toString());
			intent.putExtra("food", true);
			startActivityForResult(intent, 100);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return the cart items converted to order models
	 */
	private ArrayList<FoodOrderSubmitModel.OrderModel> getOrderDetails() {
		// Copies each cart entry by serializing it to JSON and parsing it as an OrderModel, so
		// fields carry over by matching JSON names; order follows the map's values() iteration,
		// and an empty cart gives an empty list.
		Gson gson = new Gson();
		ArrayList<FoodOrderSubmitModel.OrderModel> orderModels = new ArrayList<FoodOrderSubmitModel.OrderModel>();
		ArrayList<FoodOrderDetailModel> models = new ArrayList<FoodOrderDetailModel>(MyOrderFragment.getOrderCheckout().values());
		for (FoodOrderDetailModel model : models) {
			FoodOrderSubmitModel.OrderModel orderModel = gson.fromJson(gson.toJson(model), FoodOrderSubmitModel.OrderModel.class);
			orderModels.add(orderModel);
		}
		return orderModels;
	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.make_payment);
	}

	/**
	 * Opens the time picker preset to the earliest allowed pickup time; the choice is delivered to
	 * onTimeSet.
	 */
	private View.OnClickListener timeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			/*
			 * default to the current time plus the pickup delay
			 */
			Calendar mcurrentTime = Calendar.getInstance();
			int m;
			int h;
			// The default picker time is now plus the pickup delay. When the minutes pass 59, an
			// extra hour is carried. The hour wraps at 24.
			if (mcurrentTime.get(Calendar.MINUTE) + delayMinutes > 59) {
				// At 14:50 with a 0:30 delay, 50 + 30 = 80 passes 59, giving 15:20; at 23:50 with
				// 1:20, the minutes give 10 and the hour gives (23 + 1 + 1) % 24 = 1.
				m = mcurrentTime.get(Calendar.MINUTE) + delayMinutes - 60;
				h = (mcurrentTime.get(Calendar.HOUR_OF_DAY) + delayHours + 1) % 24;
			} else {
				m = mcurrentTime.get(Calendar.MINUTE) + delayMinutes;
				h = (mcurrentTime.get(Calendar.HOUR_OF_DAY) + delayHours) % 24;
			}
			TimePickerDialog tpd = TimePickerDialog.newInstance(FoodCheckoutFragment.this,
					h, m, false, false);
			tpd.setCloseOnSingleTapMinute(false);
			tpd.show(getActivity().getFragmentManager(), TIMEPICKER_TAG);
		}
	};

	@Override
	public void onTimeSet(RadialPickerLayout view, final int hourOfDay, final int minute) {
		timeEditText.setError(null);
		timeEditText.setError(null);
		timeEditText.setText(DataConstants.format_time(hourOfDay, minute, 0,
				true));
		mHour = hourOfDay;
		mMinute = minute;
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + delayMinutes);
		calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) + delayHours);
		Calendar pickUpCal = Calendar.getInstance();
		pickUpCal.set(mYear, mMonth, mDay, mHour, mMinute + 1, 0);
		if (calendar.before(pickUpCal)) {
			// The chosen time is sent unpadded, for example "9:5" for 09:05.
			ApiClient.RestaurantManagement.getStoreSchedule(
					getActivity(), progressBar1,
					GlobalSingleton.currentlyRelationId,
					hourOfDay + ":" + minute,
					new ApiInterface.OnComplete() {
						@Override
						public void onSuccess(Object t) {
							if (t instanceof FoodStoreAvailableModel) {
								storeAvailableModel = (FoodStoreAvailableModel) t;
								if (storeAvailableModel.getInfo().getIsStoreAvailable()) {
									// Stored without zero padding, for example "9:5:00"; checkout
									// sends it as the pickup time.
									pickupTime = hourOfDay + ":" + minute + ":00";
									timeEditText.setError(null);
									timeEditText.setError(null);
								} else {
									// The field text is cleared only when the user presses OK, so
									// validateViews still sees text until then.
									pickupTime = null;
									AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
									builder.setMessage(R.string.store_close_error);
									builder.setPositiveButton(getString(R.string.ok),
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {
													timeEditText.setText("");
													dialog.dismiss();
												}
											});
									builder.show();
									timeEditText.setError(getString(R.string.validTimeRequired));
								}
							}
						}

						@Override
						public void onError(RestError e) {
							// Clearing the text makes validateViews fail the pickup time check
							// until a new time is picked.
							pickupTime = null;
							timeEditText.setText("");
							ApiClient.showErrorDialogOnFragment(getActivity(), false);
						}
					});
		} else {
			pickupTime = null;
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(getString(R.string.pastTimeNotAllowed));
			builder.setPositiveButton(getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							timeEditText.setText("");
							dialog.dismiss();
						}
					});
			builder.show();
			timeEditText.setError(getString(R.string.validTimeRequired));
		}
	}
}
