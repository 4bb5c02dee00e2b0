/*
 * Ends checkout. It clears the shared cart state, then decides between a success and a failure
 * message. Payment modes 0 and 5 are shown as submitted at once. Any other mode asks the server
 * for the order's payment status and sets the icon and texts from the reply. The continue button
 * broadcasts "clear_estore" so that open e-store screens close, then goes home. Back is ignored.
 */
package com.seltetix.create.app.v2.estore;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.settings.model.PaymentSuccessResponseModel;
import com.seltetix.create.app.v2.utility.BroadcastUtils;
import com.seltetix.create.app.v2.utility.TypefaceUtil;

public class ThankYouActivity extends ModuleBaseActivity implements View.OnClickListener {
    private String orderID = "";
    /**
     * Falls back to 500 when the extra is missing. Since that is neither 0 nor 5, a missing mode
     * leads to the server status check.
     */
    private int PaymentMode = 500;
    private ImageView shopping_cart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        orderID = intent.getStringExtra("OrderID");
        PaymentMode = intent.getIntExtra("paymentMode", 500);
        setActionBarThankyou(false, R.layout.activity_thank_you, getString(R.string.check_out));
        Button btContinueShopping = (Button) findViewById(R.id.bt_next);
        shopping_cart = (ImageView) findViewById(R.id.shopping_cart);
        btContinueShopping.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabTextColorCode()));
        btContinueShopping.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));
        btContinueShopping.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        btContinueShopping.setOnClickListener(this);

        initView();
    }

    private void initView() {
        // The local CartItemTable is emptied only for a user without an id. The in-memory cart
        // below is cleared for everyone.
        if (TextUtils.isEmpty(ApiParameters.getAppUserId(this))) {
            new CartItemTable().deleteAllItems();
        }
        // Clearing the shared list drops cart badges elsewhere to zero the next time they are
        // refreshed.
        CreateAppApplication.selected_cart_list.clear();
        CreateAppApplication.isExpress = false;
        CreateAppApplication.delivery_address = "";

        TextView txt_thank_you = (TextView) findViewById(R.id.txt_thank_you);
        txt_thank_you.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        TextView txt_thank_you_desc = (TextView) findViewById(R.id.txt_thank_you_desc);
        txt_thank_you_desc.setTypeface(TypefaceUtil.getTypeFace());
        ((TextView) findViewById(R.id.txt_information)).setTypeface(TypefaceUtil.getTypeFace());
        ((TextView) findViewById(R.id.txt_payment)).setTypeface(TypefaceUtil.getTypeFace());
        ((TextView) findViewById(R.id.txt_confirmation)).setTypeface(TypefaceUtil.getTypeFace());
        // these payment modes need no online payment status check
        if (PaymentMode == 0 || PaymentMode == 5) {
            // Modes 0 and 5 skip the server and show the success texts directly.
            shopping_cart.setImageResource(R.drawable.shopping_cart);
            txt_thank_you.setText(getString(R.string.thank_you_label));
            txt_thank_you_desc.setText(getString(R.string.order_submitted));
        } else {
            // Any other mode defers the message until the payment status reply arrives.
            callPaymentStatusApi(orderID, ApiParameters.getAppId(getApplicationContext()),
                    ApiParameters.getAppUserId(getApplicationContext()), txt_thank_you, txt_thank_you_desc);
        }
    }

    private void callPaymentStatusApi(String OrderID, String AppID, String UserID, final TextView txt_thank_you, final TextView txt_thank_you_desc) {

        ApiClient.ModuleManagement.getEstorePaymentStatus(ThankYouActivity.this, genericProgressDialog, OrderID, AppID, UserID, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object response) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                if (response != null && response instanceof PaymentSuccessResponseModel) {
                    try {
                        PaymentSuccessResponseModel successfullPayment = (PaymentSuccessResponseModel) response;
                        // Success needs two checks to pass: the response-level "success" and the
                        // order's payment status "success". Either failing shows the
                        // failed-payment icon and texts.
                        if (successfullPayment.getSuccess().equalsIgnoreCase("success")) {

                            String paymentStatus = successfullPayment.getInfo().getPaymentStatus();

                            if (paymentStatus.equalsIgnoreCase("success")) {
                                shopping_cart.setImageResource(R.drawable.shopping_cart);
                                txt_thank_you.setText(getString(R.string.thank_you_label));
                                txt_thank_you_desc.setText(getString(R.string.order_submitted));
                            } else {
                                shopping_cart.setImageResource(R.drawable.orderfail);
                                txt_thank_you.setText(getString(R.string.label_payment_failed));
                                txt_thank_you_desc.setText(getString(R.string.payment_failed_discription));
                            }
                        } else {
                            shopping_cart.setImageResource(R.drawable.orderfail);
                            txt_thank_you.setText(getString(R.string.label_payment_failed));
                            txt_thank_you_desc.setText(getString(R.string.payment_failed_discription));
                        }
                    } catch (Exception e) {
                        // An exception while reading the reply shows the error dialog but leaves
                        // the layout's default texts unchanged.
                        ApiClient.showErrorDialogWithoutFinish(ThankYouActivity.this);
                    }
                } else {
                    // A null or unexpected reply is treated as a failed payment, and the dialog
                    // does not close the activity.
                    ApiClient.showErrorDialogWithoutFinish(ThankYouActivity.this);
                    shopping_cart.setImageResource(R.drawable.orderfail);
                    txt_thank_you.setText(getString(R.string.label_payment_failed));
                    txt_thank_you_desc.setText(getString(R.string.payment_failed_discription));

                }

            }

            @Override
            public void onError(RestError volleyError) {
                // Network or server errors also end in the failure message.
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                shopping_cart.setImageResource(R.drawable.orderfail);
                txt_thank_you.setText(getString(R.string.label_payment_failed));
                txt_thank_you_desc.setText(getString(R.string.payment_failed_discription));
                ApiClient.showErrorDialogWithoutFinish(ThankYouActivity.this);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next:
                // Sends the broadcast that makes EstoreProductListActivity finish before going
                // home, so it is not left on the stack behind the home screen.
                BroadcastUtils.send(this, "clear_estore",null);
                navigateToHome();
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {

    }
}
