/*
 * Shows the bank account and order total passed in by the caller, and submits the prepared order
 * when the user taps next. onCreate reads every input from the starting Intent. place_order_detail
 * is stored until the click, bank_detail fills four text views when present, total is formatted
 * with the app currency, and color_code sets the button colour. The click sends the stored request
 * through ApiClient, which reports back to onSuccess or onError. A successful answer opens
 * ThankYouActivity and closes this screen; any other answer shows an error dialog and leaves it
 * open.
 */
package com.seltetix.create.app.v2.estore;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.estore.model.EstoreOrderDetailModel;
import com.seltetix.create.app.v2.estore.model.EstoreVerifyItemsModel;
import com.seltetix.create.app.v2.utility.EstoreUtils;

import java.io.Serializable;

/**
 * Bank transfer: shows the store's bank account and the amount to transfer, and places the order
 * prepared by the order screen when the user confirms.
 */
public class BankTransferActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    /** The order screen's OrderInfoRequestModel, or the checkout screen's map of the same fields. */
    private Serializable orderInfoRequestModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_bank_transfer, getString(R.string.check_out));
        Intent intent = getIntent();
        // Kept as a plain Serializable and sent on unchanged, so this screen handles either
        // request shape without needing to know which one it has.
        orderInfoRequestModel = intent.getSerializableExtra("place_order_detail");
        EstoreVerifyItemsModel.BankDetail bankDetail = (EstoreVerifyItemsModel.BankDetail) intent.getSerializableExtra("bank_detail");
        // If bank_detail is missing, the four text views keep whatever the layout gives them, and
        // the total and button are still set up.
        if (bankDetail != null) {
            ((TextView) findViewById(R.id.txt_bank_name)).setText(bankDetail.getBankName());
            ((TextView) findViewById(R.id.txt_account_name)).setText(bankDetail.getAccountName());
            ((TextView) findViewById(R.id.txt_account_number)).setText(bankDetail.getAccountNumber());
            ((TextView) findViewById(R.id.txt_bank_remark)).setText(bankDetail.getRemark());
        }
        ((TextView) findViewById(R.id.txt_total)).setText(globalSingleton.getCurrency() + " "
                + EstoreUtils.getDecimalFormatter().format(intent.getDoubleExtra("total", 0)));
        Button btnNext = (Button) findViewById(R.id.bt_next);
        // The caller must supply color_code as a colour string that Color.parseColor accepts, such
        // as "#1E88E5"; any other value throws here.
        btnNext.setBackgroundColor(Color.parseColor(intent.getStringExtra("color_code")));
        btnNext.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabTextColorCode()));
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // genericProgressDialog is handed to the request, and both onSuccess and onError
                // hide it again.
                ApiClient.ModuleManagement.getEstoreProductOrderInfo(BankTransferActivity.this, genericProgressDialog,
                        orderInfoRequestModel, BankTransferActivity.this);
            }
        });
    }

    @Override
    public void onSuccess(Object result) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        // Success needs both the expected model type and a status of "1". Any other result,
        // including a status of "0" or an unexpected type, goes to the error dialog.
        if (result instanceof EstoreOrderDetailModel && "1".equals(((EstoreOrderDetailModel) result).getStatus())) {
            // The order id from the reply and the fixed payment mode 5 are passed to
            // ThankYouActivity.
            Intent intent = new Intent(this, ThankYouActivity.class);
            intent.putExtra("OrderID", ((EstoreOrderDetailModel) result).getInfo().getOrderId());
            intent.putExtra("paymentMode", 5);
            startActivity(intent);
            // finish takes this screen off the back stack, so going back from the thank-you page
            // does not return to the confirm button for an order already placed.
            finish();
        } else {
            ApiClient.showErrorDialogWithoutFinish(this);
        }
    }

    @Override
    public void onError(RestError error) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialogWithoutFinish(this);
    }
}
