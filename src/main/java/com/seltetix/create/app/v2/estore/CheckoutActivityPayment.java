/*
 * Second checkout step: it shows the payment methods the store has switched on, lets the user pick
 * exactly one, and passes the checkout data on to CheckoutActivityOrderDetail. onCreate reads the
 * shipping, billing, delivery and price extras from the launching intent, styles the labels, wires
 * the next button and checkboxes, and hides the disabled method groups. It then asks for
 * phone-state permission. The checkbox listeners and the next button share paymentMode: each
 * listener writes it, and the button reads it. Denying the permission closes the screen, while
 * granting it loads the banner ads.
 */
package com.seltetix.create.app.v2.estore;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.estore.model.PaymentDeliveryInformationModel;
import com.seltetix.create.app.v2.utility.PermissionChecker;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.startapp.android.publish.ads.banner.Banner;

@SuppressLint("NewApi")
public class CheckoutActivityPayment extends ModuleBaseActivity
{
	/**
	 * -1 means no method is chosen yet, and the next button ignores taps until a checkbox listener
	 * sets a code: cash 0, PayPal 1, eGHL 3, vMoney 4, bank transfer 5, Stripe 6.
	 */
	int paymentMode = -1;
	String deliveryType = "", Isdelivery, address;
	private boolean isExpress = false;
	private double weightPrice = 0;
	TextView txt_cash_description;
	/**
	 * These initial objects are replaced in onCreate by the intent extras. If an extra is absent,
	 * getSerializableExtra returns null, and that null is forwarded by the next button.
	 */
	PaymentDeliveryInformationModel shippingInformation = new PaymentDeliveryInformationModel();
	PaymentDeliveryInformationModel billingInformation = new PaymentDeliveryInformationModel();
	String remarkMsg = "";

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setActionBar(Boolean.FALSE, R.layout.activity_checkout_payment, getString(R.string.check_out));
		Intent intent = getIntent();
		address = intent.getStringExtra("address");
		isExpress = intent.getBooleanExtra("isExpress", false);
		// Defaults to 0 when the launching intent carries no weightPrice extra.
		weightPrice = intent.getDoubleExtra("weightPrice", 0);
		shippingInformation = (PaymentDeliveryInformationModel) intent.getSerializableExtra("shippingInformation");
		billingInformation = (PaymentDeliveryInformationModel) intent.getSerializableExtra("billingInformation");
		// getStringExtra returns null when the extra is missing, so remarkMsg and deliveryType can
		// be null here and are forwarded as null.
		remarkMsg = intent.getStringExtra("remarkMsg");
		Isdelivery = "yes";
		deliveryType = intent.getStringExtra("deliveryType");

		final TextView txt1 = findViewById(R.id.txt_information);
		txt1.setTypeface(TypefaceUtil.getTypeFace());
		final TextView txt2 = findViewById(R.id.txt_payment);
		txt2.setTypeface(TypefaceUtil.getTypeFace());
		final TextView txt3 = findViewById(R.id.txt_confirmation);
		txt3.setTypeface(TypefaceUtil.getTypeFace());

		// initView must run before checkMethods, because checkMethods writes to
		// txt_cash_description, and only initView assigns that field. In the reverse order the
		// setText call would throw a NullPointerException.
		initView();
		checkListners();
		checkMethods();
		// The permission result decides whether the screen stays. deny finishes the activity, so
		// checkout cannot continue without phone-state permission.
		checkPhoneStatePermissions(new PermissionChecker()
		{
			@Override
			public void accept()
			{
				doFunctioningWhenPermissionGranted();
			}
			
			@Override
			public void deny()
			{
				CheckoutActivityPayment.this.finish();
			}
		});
	}

	/**
	 * Applies the shared app typeface to every method label. Method titles are bold and
	 * descriptions use the regular style.
	 */
	private void initView()
	{

		TextView txtView = findViewById(R.id.txt_shipping_information);
		txtView.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);

		txtView = findViewById(R.id.txt_stripe);
		txtView.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);

		txtView = findViewById(R.id.txt_stripe_description);
		txtView.setTypeface(TypefaceUtil.getTypeFace());

		txtView = findViewById(R.id.txt_paypal);
		txtView.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);

		txtView = findViewById(R.id.txt_paypal_description);
		txtView.setTypeface(TypefaceUtil.getTypeFace());

		txtView = findViewById(R.id.txt_Bt);
		txtView.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);

		txtView = findViewById(R.id.txt_bt_description);
		txtView.setTypeface(TypefaceUtil.getTypeFace());

		txtView = findViewById(R.id.txt_eGHL);
		txtView.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);

		txtView = findViewById(R.id.txt_eGHL_description);
		txtView.setTypeface(TypefaceUtil.getTypeFace());

		txtView = findViewById(R.id.txt_vMoney);
		txtView.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);

		txtView = findViewById(R.id.txt_vMoney_description);
		txtView.setTypeface(TypefaceUtil.getTypeFace());

		txtView = findViewById(R.id.txt_cash);
		txtView.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);

		// Kept as a field rather than a local because checkMethods later replaces its text with
		// the store's cash remark.
		txt_cash_description = findViewById(R.id.txt_cash_description);
		txt_cash_description.setTypeface(TypefaceUtil.getTypeFace());

	}

	/**
	 * Shows a method's group only when its flag on ShoppingCartActivity.PAYMENT_METHOD equals "1",
	 * ignoring case. Any other value, or null where it is checked, hides the group, so its
	 * checkbox cannot be picked.
	 */
	private void checkMethods()
	{
		Group stripe_group = findViewById(R.id.stripe_group);
		Group paypal_group = findViewById(R.id.paypal_group);
		Group bt_group = findViewById(R.id.bt_group);
		Group eGHL_group = findViewById(R.id.eGHL_group);
		Group vMoney_group = findViewById(R.id.vMoney_group);
		Group cash_group = findViewById(R.id.cash_group);

		// The COD flag is read without a null check here, as is the PayPal flag below, so both
		// must be non-null when this runs.
		if (ShoppingCartActivity.PAYMENT_METHOD.getIsCOD().equalsIgnoreCase("1"))
		{
			cash_group.setVisibility(View.VISIBLE);
			// A non-empty store remark replaces the default cash-on text after trimming. For
			// example, "  Pay at door " shows as "Pay at door". remarkString must be non-null
			// here.
			if (!EstoreCategoryListActivity.remarkString.isEmpty())
			{
				txt_cash_description.setText(EstoreCategoryListActivity.remarkString.trim());
			} else
			{
				txt_cash_description.setText(getString(R.string.cash_on));
			}
		} else
			cash_group.setVisibility(View.GONE);

		if (ShoppingCartActivity.PAYMENT_METHOD.getIsEGHL() != null && ShoppingCartActivity.PAYMENT_METHOD.getIsEGHL().equalsIgnoreCase("1"))
			eGHL_group.setVisibility(View.VISIBLE);
		else
			eGHL_group.setVisibility(View.GONE);

		if (ShoppingCartActivity.PAYMENT_METHOD.getIsVmoney() != null && ShoppingCartActivity.PAYMENT_METHOD.getIsVmoney().equalsIgnoreCase("1"))
			vMoney_group.setVisibility(View.VISIBLE);
		else
			vMoney_group.setVisibility(View.GONE);

		if (ShoppingCartActivity.PAYMENT_METHOD.getIsPaypal().equalsIgnoreCase("1"))
			paypal_group.setVisibility(View.VISIBLE);
		else
			paypal_group.setVisibility(View.GONE);

		if (ShoppingCartActivity.PAYMENT_METHOD.getIsBAnkTransfer() != null && ShoppingCartActivity.PAYMENT_METHOD.getIsBAnkTransfer().equalsIgnoreCase("1"))
			bt_group.setVisibility(View.VISIBLE);
		else
			bt_group.setVisibility(View.GONE);

		if (ShoppingCartActivity.PAYMENT_METHOD.getIsStripe() != null && ShoppingCartActivity.PAYMENT_METHOD.getIsStripe().equalsIgnoreCase("1"))
			stripe_group.setVisibility(View.VISIBLE);
		else
			stripe_group.setVisibility(View.GONE);
	}

	/**
	 * Styles the next button from the app config colours, then installs the click handler and the
	 * single-choice behaviour of the six method checkboxes.
	 */
	private void checkListners()
	{
		Button btn = findViewById(R.id.bt_next);
		// Color.parseColor throws IllegalArgumentException if the configured colour string is not
		// a valid colour.
		btn.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabTextColorCode()));
		btn.setTypeface(TypefaceUtil.getTypeFace());

		// The target text height is 3% of deviceHeight, truncated to int. For example, 1920 *
		// 0.030000001 = 57.6, which becomes 57 px before determineTextSize fits the font to it.
		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(btn.getTypeface(), (int) (deviceHeight * 0.030000001f)));
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));
		// The corner radius is 3 px, and the 1 px stroke uses the fill colour, so no separate
		// border colour shows.
		shape.setCornerRadius(3);
		shape.setStroke(1, Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));
		btn.setBackground(shape);
		btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{

				// Taps before any method is chosen do nothing, with no message to the user.
				if (paymentMode != -1)
				{
					// Forwards everything this screen received, plus the chosen paymentMode, to
					// the order-detail step.
					Intent intent = new Intent(getApplicationContext(), CheckoutActivityOrderDetail.class);
					// The address sent on is read from CreateAppApplication.delivery_address, not
					// from the address field read in onCreate.
					intent.putExtra("address", CreateAppApplication.delivery_address);
					intent.putExtra("deliveryType", deliveryType);
					intent.putExtra("isExpress", isExpress);
					intent.putExtra("weightPrice", weightPrice);
					intent.putExtra("paymentMode", paymentMode);
					intent.putExtra("shippingInformation", shippingInformation);
					intent.putExtra("billingInformation", billingInformation);
					intent.putExtra("remarkMsg", remarkMsg);

					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			}
		});

		final CheckBox stripechkBox = findViewById(R.id.stripe_checkbox);
		final CheckBox paypalchkBox = findViewById(R.id.paypal_checkbox);
		final CheckBox btchkBox = findViewById(R.id.bt_checkbox);
		final CheckBox eGhlchkBox = findViewById(R.id.eGHL_checkbox);
		final CheckBox vMoneychkBox = findViewById(R.id.vMoney_checkbox);
		final CheckBox cashchkBox = findViewById(R.id.cash_checkbox);

		// The checkboxes act as a single-choice group; each selection sets its payment mode code
		stripechkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{

				// Selecting a box sets its code and then unchecks the other five. Each
				// setChecked(false) fires that box's listener with isChecked false, and in its
				// else branch this is at most a repeat uncheck. The selected box is made
				// non-clickable so the user cannot untick it, which means a choice can only be
				// changed by picking another method.
				if (isChecked)
				{
					paymentMode = 6;
					// The box is already checked, so this call changes nothing and does not fire
					// the listener again.
					stripechkBox.setChecked(true);
					btchkBox.setChecked(false);
					eGhlchkBox.setChecked(false);
					vMoneychkBox.setChecked(false);
					cashchkBox.setChecked(false);
					paypalchkBox.setChecked(false);

					stripechkBox.setClickable(false);
					btchkBox.setClickable(true);
					eGhlchkBox.setClickable(true);
					vMoneychkBox.setClickable(true);
					cashchkBox.setClickable(true);
					paypalchkBox.setClickable(true);

				} else
				{
					// This runs when this box is unticked, for example by another box's listener.
					// It only repeats the uncheck when this box's code is not the current mode.
					if (paymentMode != 6)
						stripechkBox.setChecked(false);
				}
			}
		});
		paypalchkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{

				if (isChecked)
				{
					// Same pattern with code 1. Clickability is set before the checked states
					// here, which is harmless because no listener reads clickability.
					paymentMode = 1;
					stripechkBox.setClickable(true);
					btchkBox.setClickable(true);
					eGhlchkBox.setClickable(true);
					vMoneychkBox.setClickable(true);
					cashchkBox.setClickable(true);
					paypalchkBox.setClickable(false);

					stripechkBox.setChecked(false);
					btchkBox.setChecked(false);
					eGhlchkBox.setChecked(false);
					vMoneychkBox.setChecked(false);
					cashchkBox.setChecked(false);
					paypalchkBox.setChecked(true);

				} else
				{
					if (paymentMode != 1)
						paypalchkBox.setChecked(false);
				}
			}
		});
		btchkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{

				if (isChecked)
				{
					// Bank transfer uses code 5, with the same uncheck-others and lock-self steps
					// as above.
					paymentMode = 5;
					stripechkBox.setChecked(false);
					btchkBox.setChecked(true);
					eGhlchkBox.setChecked(false);
					vMoneychkBox.setChecked(false);
					cashchkBox.setChecked(false);
					paypalchkBox.setChecked(false);

					stripechkBox.setClickable(true);
					btchkBox.setClickable(false);
					eGhlchkBox.setClickable(true);
					vMoneychkBox.setClickable(true);
					cashchkBox.setClickable(true);
					paypalchkBox.setClickable(true);

				} else
				{
					if (paymentMode != 5)
						btchkBox.setChecked(false);
				}
			}
		});
		eGhlchkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{

				if (isChecked)
				{
					// eGHL uses code 3.
					paymentMode = 3;
					stripechkBox.setChecked(false);
					btchkBox.setChecked(false);
					eGhlchkBox.setChecked(true);
					vMoneychkBox.setChecked(false);
					cashchkBox.setChecked(false);
					paypalchkBox.setChecked(false);

					stripechkBox.setClickable(true);
					btchkBox.setClickable(true);
					eGhlchkBox.setClickable(false);
					vMoneychkBox.setClickable(true);
					cashchkBox.setClickable(true);
					paypalchkBox.setClickable(true);

				} else
				{
					if (paymentMode != 3)
						eGhlchkBox.setChecked(false);
				}
			}
		});
		vMoneychkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{

				if (isChecked)
				{
					// vMoney uses code 4.
					paymentMode = 4;
					stripechkBox.setChecked(false);
					btchkBox.setChecked(false);
					eGhlchkBox.setChecked(false);
					vMoneychkBox.setChecked(true);
					cashchkBox.setChecked(false);
					paypalchkBox.setChecked(false);
					stripechkBox.setClickable(true);
					btchkBox.setClickable(true);
					eGhlchkBox.setClickable(true);
					vMoneychkBox.setClickable(false);
					cashchkBox.setClickable(true);
					paypalchkBox.setClickable(true);
				} else
				{
					if (paymentMode != 4)
						vMoneychkBox.setChecked(false);
				}
			}
		});
		cashchkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{

				if (isChecked)
				{
					// Cash uses code 0, which is also the only code at which the cash description
					// text set in checkMethods applies.
					paymentMode = 0;
					stripechkBox.setChecked(false);
					btchkBox.setChecked(false);
					eGhlchkBox.setChecked(false);
					vMoneychkBox.setChecked(false);
					cashchkBox.setChecked(true);
					paypalchkBox.setChecked(false);
					stripechkBox.setClickable(true);
					btchkBox.setClickable(true);
					eGhlchkBox.setClickable(true);
					vMoneychkBox.setClickable(true);
					cashchkBox.setClickable(false);
					paypalchkBox.setClickable(true);
				} else
				{
					if (paymentMode != 0)
						cashchkBox.setChecked(false);
				}
			}
		});

	}

	/**
	 * Runs only after phone-state permission is granted. Ad service "1" loads an AdMob banner into
	 * adMobView, "3" loads an InMobi banner into containerForAdView, and any other value loads
	 * neither.
	 */
	private void doFunctioningWhenPermissionGranted()
	{
		if (globalSingleton.getAdService().equals("1"))
		{
			Utility.showAdmobBannerAdInActivity(globalSingleton, findViewById(R.id.adMobView), this);
		}
		else if (globalSingleton.getAdService().equals("3"))
		{
			Utility.showInMobiBannerAdInActivity(globalSingleton, (RelativeLayout) findViewById(R.id.containerForAdView), this);
		}

		// The StartApp banner is shown or hidden by the utility whatever the ad service value is.
		Utility.showHideStartAdBannerInActivity(globalSingleton, (Banner) findViewById(R.id.startAppBanner));
		// Pan mode shifts the window instead of resizing it when the soft keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}
}
