/*
 * Sends one check-in request as soon as the screen is created, for the offer handed over
 * beforehand through the static setter. onCreate reads that offer at once, so
 * setCheckInDetailModel must be called before this activity starts. onSuccess turns the returned
 * counter or result code into a message and, when the value is a count, writes it into the offer.
 * The message appears in a non-cancelable dialog whose button leads back. onBackPressed gives the
 * same offer object to the card screen and reopens it.
 */
package com.seltetix.create.app.v2.checkin;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.checkin.model.CheckInDetailModel;
import com.seltetix.create.app.v2.checkin.model.CheckInUserListModel;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.utility.Utility;

/**
 * The check-in step of a check-in card: records one check-in of this device at the outlet (flag
 * "0"), tells the new count, and reopens the card with it. The caller has closed the card.
 */
public class CheckInLocationActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    /**
     * One object is shared by the setter, onCreate, onSuccess and onBackPressed, and its counter
     * is changed in place so the card sees the new count.
     */
    private static CheckInDetailModel checkInObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_check_in_location, "");
        ((TextView) findViewById(R.id.check_in_location_text)).setText(Html.fromHtml(checkInObject.getRewardDescription()));
        // Sends the offer id and this device's id; the answer arrives in onSuccess or onError of
        // this activity.
        ApiClient.ModuleManagement.checkInUser(this, genericProgressDialog,
                ApiParameters.getCheckInMap(this, checkInObject.getId(), Utility.getDeviceId(this), "0"), this);
    }

    public static void setCheckInDetailModel(CheckInDetailModel checkInDetailModel) {
        checkInObject = checkInDetailModel;
    }

    @Override
    public void onSuccess(Object response) {
        // Any other answer type, or an answer without its info block, is handled the same way as a
        // failed request.
        if (!(response instanceof CheckInUserListModel) || ((CheckInUserListModel) response).getInfo() == null) {
            ApiClient.showErrorDialogWithoutFinish(this);
            return;
        }
        String result = ((CheckInUserListModel) response).getInfo().getCheckInCounter();
        String message;
        if ("201".equals(result)) {
            message = getString(R.string.no_more_checkin_allow);
        } else if ("203".equals(result)) {
            message = getString(R.string.not_allow_now);
        } else {
            // Any other value is taken as the new count. For example, "3" with a limit of "5"
            // stores 3 and fills the checked_in_count text with 3 and 5.
            checkInObject.setCounter(Integer.parseInt(result));
            message = getString(R.string.checked_in_count, result, checkInObject.getCheckInLimit());
        }
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        // The dialog cannot be dismissed any other way, so its positive button is the only exit,
        // and it leads back to the card through onBackPressed.
        bundle.putBoolean("cancelable", false);
        GenericDialogFragment dialog = GenericDialogFragment.newInstance(bundle);
        dialog.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
                onBackPressed();
            }
        });
        dialog.show(getFragmentManager(), "");
    }

    @Override
    public void onError(RestError error) {
        ApiClient.showErrorDialogWithoutFinish(this);
    }

    /** Back to the card, which shows the count the server gave. */
    @Override
    public void onBackPressed() {
        CheckInDetailActivity.setCheckInDetailModel(checkInObject);
        startActivity(new Intent(this, CheckInDetailActivity.class));
        // finish() removes this step, so backing out of the reopened card does not return here.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
