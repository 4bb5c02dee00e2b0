/*
 * Collects a name and email for a newsletter signup and posts them through the module API, with
 * the activity itself as the completion callback. submitBtnListener takes a View so it can serve
 * as a click handler. It validates both fields, checks the email format, and then submitForm locks
 * the inputs before sending. Both onSuccess and onError hide the progress dialog and unlock the
 * inputs. A status of "1" shows the server message in a non-cancelable dialog whose positive
 * button clears the fields; any other status shows the server error instead.
 */
package com.seltetix.create.app.v2.newsletter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.FormResponseModel;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.HashMap;

public class NewsLetterActivity extends ModuleBaseActivity implements
        ApiInterface.OnComplete {

    private EditText mNameEditText;
    private EditText mEmailEditText;
    private TextView heading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_news_letter, "");
        mNameEditText = (EditText) findViewById(R.id.mNameEditText);
        mEmailEditText = (EditText) findViewById(R.id.mEmailEditText);
        heading = (TextView) findViewById(R.id.screenTitleTextView);
        Button mSubmitButton = (Button) findViewById(R.id.mSubmitButton);
        // Sizes scale with the screen. On a 1920 by 1080 screen the edit-text offset is 38 px
        // (1920 × 0.02 = 38.4, truncated), each field is 594 px wide and the heading target is 57
        // px.
        ViewUtility.setEditTextDimension(mNameEditText, (int) (deviceHeight * 0.02f), 0, 0, 0);
        ViewUtility.setEditTextDimension(mEmailEditText, (int) (deviceHeight * 0.02f), 0, 0, 0);
        mNameEditText.setWidth((int) (deviceWidth * 0.55f));
        mEmailEditText.setWidth((int) (deviceWidth * 0.55f));
        heading.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ViewUtility.determineTextSize(heading.getTypeface(), (int) (deviceHeight * (0.03f))));
        ViewUtility.setButton(mSubmitButton, R.drawable.joinus_button_simple, R.drawable.joinus_button_hover,
                android.R.drawable.ic_menu_add);
        ViewUtility.setButtonDimension(mSubmitButton, (int) (deviceHeight * 0.03f),
                (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.08f));
    }

    @Override
    public void onBackPressed() {
        // The slide animation is applied after finish so that closing uses the slide-out-right
        // transition.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * The keyboard is hidden first. Empty fields are reported by isValidData. The email format is
     * checked only when both fields are filled, so a blank email never shows the format error.
     */
    public void submitBtnListener(View view) {
        Utility.hideSoftKeypad(this);
        if (isValidData()) {
            mNameEditText.clearFocus();
            mEmailEditText.clearFocus();
            if (Common.isValidEmailAddress(mEmailEditText.getText()
                    .toString().trim())) {
                submitForm();
            } else {
                mEmailEditText.setError(getString(R.string.validEmailRequired));
            }
        }
    }

    /**
     * Both fields are always checked, so both errors and shake animations can appear together.
     * Whitespace-only input counts as empty.
     */
    private boolean isValidData() {
        boolean isValid = true;
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        String str = mNameEditText.getText()
                .toString();
        if (str == null || TextUtils.isEmpty(str.trim())) {
            mNameEditText.setError(getString(R.string.name_required));
            mNameEditText.startAnimation(shake);
            isValid = false;
        }
        str = mEmailEditText.getText()
                .toString();
        if (str == null || TextUtils.isEmpty(str.trim())) {
            mEmailEditText.setError(getString(R.string.email_required));
            mEmailEditText.startAnimation(shake);
            isValid = false;
        }

        return isValid;
    }

    /**
     * Sends the same trimmed values that were validated. If the connection check fails, nothing is
     * sent and the views stay enabled, because disableViews only runs inside this branch.
     */
    private void submitForm() {
        HashMap<String, String> newsLetterMap = ApiParameters
                .getNewsLetterMap(
                        this,
                        mNameEditText.getText()
                                .toString().trim(),
                        mEmailEditText.getText()
                                .toString().trim());
        if (ApiClient.checkInternetConnection(this, null, false)) {
            // Locks the button and fields while the request is pending, to block a second submit;
            // both callbacks unlock them.
            disableViews();
            ApiClient.ModuleManagement.insertNewsLetter(this,
                    genericProgressDialog, newsLetterMap, this);
        }
    }

    /**
     * A null or non-FormResponseModel response shows the generic error dialog. A null status makes
     * equalsIgnoreCase throw, and the catch turns that into the same dialog.
     */
    @Override
    public void onSuccess(Object response) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        enableViews();
        if (response != null && response instanceof FormResponseModel) {
            try {
                FormResponseModel formResponseModel = (FormResponseModel) response;
                if (formResponseModel.getStatus().equalsIgnoreCase("1")) {
                    Bundle messageBundle = new Bundle();
                    messageBundle.putString("message",
                            formResponseModel.getMessage());
                    messageBundle.putBoolean("cancelable", false);
                    GenericDialogFragment sendFormDialog = GenericDialogFragment
                            .newInstance(messageBundle);
                    sendFormDialog.show(
                            NewsLetterActivity.this.getFragmentManager(), "");
                    // The positive-button listener is attached after show; on click it empties
                    // both fields and dismisses the dialog.
                    sendFormDialog
                            .setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {

                                @Override
                                public void onPositiveClick(
                                        DialogInterface dialog) {
                                    mNameEditText.setText("");
                                    mEmailEditText.setText("");
                                    dialog.dismiss();
                                }
                            });
                } else {
                    Bundle messageBundle = new Bundle();
                    messageBundle.putString("message",
                            formResponseModel.getError());
                    messageBundle.putBoolean("cancelable", false);
                    GenericDialogFragment sendFormDialog = GenericDialogFragment
                            .newInstance(messageBundle);
                    sendFormDialog.show(
                            NewsLetterActivity.this.getFragmentManager(), "");
                }
            } catch (Exception e) {
                ApiClient.showErrorDialogWithoutFinish(this);
            }
        } else {
            ApiClient.showErrorDialogWithoutFinish(this);
        }

    }

    @Override
    public void onError(RestError restError) {
        enableViews();
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialogWithoutFinish(this);
    }

    /**
     * The submit button is looked up again here because only the two fields are kept as members.
     */
    private void disableViews() {
        findViewById(R.id.mSubmitButton).setEnabled(false);
        mNameEditText.setClickable(false);
        mEmailEditText.setClickable(false);
        mNameEditText.setFocusable(false);
        mNameEditText.setFocusableInTouchMode(false);
        mEmailEditText.setFocusable(false);
        mEmailEditText.setFocusableInTouchMode(false);
    }

    private void enableViews() {
        findViewById(R.id.mSubmitButton).setEnabled(true);
        mNameEditText.setClickable(true);
        mEmailEditText.setClickable(true);
        mNameEditText.setFocusable(true);
        mNameEditText.setFocusableInTouchMode(true);
        mEmailEditText.setFocusable(true);
        mEmailEditText.setFocusableInTouchMode(true);
    }
}
