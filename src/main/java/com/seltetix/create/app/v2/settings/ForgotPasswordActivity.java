/*
 * Sends a password-reset request for an email address: the click listener hides the keypad and
 * checks the trimmed email with Common.isValidEmailAddress, and only a valid address reaches
 * forgotPassword, which posts the app id and email to the settings service. The activity is its
 * own callback, so onSuccess or onError ends each request; disableViews locks the form before
 * sending and both callbacks unlock it. Status "1" records a success event in analytics and shows
 * the server message, clearing the email when the dialog is confirmed; any other status records a
 * failure and shows the server's error. The screen stays open in every outcome.
 */
package com.seltetix.create.app.v2.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.settings.model.SuccessResponseModel;
import com.seltetix.create.app.v2.utility.MixPanelAnalytics;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.HashMap;

/**
 * @description Allows user to get his password in his registered mail id.
 */
public class ForgotPasswordActivity extends ModuleBaseActivity implements ApiInterface.OnComplete
{
    private Button forgotPasswordButton;
    private EditText forgotEmailEditText;
    /**
     * Created along with the activity, but it reads forgotEmailEditText only when clicked, after
     * onCreate has bound the field.
     */
    private View.OnClickListener forgot_password_listener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Utility.hideSoftKeypad(ForgotPasswordActivity.this);
            if (Common.isValidEmailAddress(forgotEmailEditText.getText().toString().trim()))
            {
                forgotPassword();
            }
            else
            {
                // An invalid address is flagged on the field itself rather than in a dialog, and
                // no request is made.
                forgotEmailEditText.setError(getResources().getString(R.string.validEmailRequired));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Requires a "title" extra on the launching intent; "change" in any letter case picks the
        // change-password title, and any other value picks the forgot-password title, with the
        // same layout in both cases.
        if (getIntent().getStringExtra("title").equalsIgnoreCase("change"))
            setActionBar(false, R.layout.activity_forgot_password, getString(R.string.changePasswordTitle));
        else
            setActionBar(false, R.layout.activity_forgot_password, getString(R.string.forgot_password));

        /**
         * Access all the ui components.
         */
        forgotEmailEditText = (EditText) findViewById(R.id.forgot_email_edit_text);
        forgotPasswordButton = (Button) findViewById(R.id.forgot_password_button);
        forgotEmailEditText.setTypeface(TypefaceUtil.getTypeFace());
        // The size in pixels is worked out from 0.04 of deviceHeight, about 76 for a height of
        // 1920, using the button's current typeface, because the custom typeface is applied only
        // on the next line.
        forgotPasswordButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(forgotPasswordButton.getTypeface(), (int) (deviceHeight * 0.040000003F)));
        forgotPasswordButton.setTypeface(TypefaceUtil.getTypeFace());
        forgotPasswordButton.setOnClickListener(forgot_password_listener);
    }

    @Override
    public void onBackPressed()
    {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Check internet connectivity. if true starts {forgotPassword} Service call.
     */
    private void forgotPassword()
    {
        // Sends the application id rather than a user id, and the email is trimmed as it was for
        // validation.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("application_id", "" + ApiParameters.getAppId(ForgotPasswordActivity.this));
        params.put("email", forgotEmailEditText.getText().toString().trim());
        if (ApiClient.checkInternetConnection(ForgotPasswordActivity.this, null, false))
        {
            // Locks the form so a second request cannot start until one of the callbacks unlocks
            // it.
            disableViews();
            ApiClient.SettingManagement.forgotPassword(ForgotPasswordActivity.this, genericProgressDialog, params, ForgotPasswordActivity.this);
        }
    }

    /**
     * on successful response from the forgot password service, on status 1
     * shows the success message to user. Else
     * shows an alert dialog with the error from the response.
     */
    @Override
    public void onSuccess(Object object)
    {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        enableViews();
        // A null or other-typed response skips the model branch and goes to the generic error
        // dialog.
        if (object != null && object instanceof SuccessResponseModel)
        {
            try
            {
                SuccessResponseModel forgotPasswordResponseModel = (SuccessResponseModel) object;
                if (forgotPasswordResponseModel.getStatus().equalsIgnoreCase("1"))
                {
                    // Analytics gets the untrimmed field text, the app name, the current date,
                    // true and the server message, and it is sent before the dialog is shown, so
                    // it is recorded even if the user never confirms.
                    MixPanelAnalytics.submitForgotPasswordData(forgotEmailEditText.getText().toString(),getString(R.string.app_name), MixPanelAnalytics.getCurrentDate(), true, forgotPasswordResponseModel.getSuccess());
                    Bundle bundle = new Bundle();
                    bundle.putString("message", forgotPasswordResponseModel.getSuccess());
                    bundle.putBoolean("cancelable", false);
                    GenericDialogFragment alert = GenericDialogFragment.newInstance(bundle);
                    alert.show(getFragmentManager(), "");
                    // A positive click clears the email and dismisses the dialog, leaving the
                    // screen open for another address.
                    alert.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener()
                    {
                        @Override
                        public void onPositiveClick(DialogInterface dialog)
                        {
                            ForgotPasswordActivity.this.forgotEmailEditText.setText("");
                            dialog.dismiss();
                        }
                    });
                }
                else
                {
                    String message = forgotPasswordResponseModel.getError();
                    // The error branch reports a failure to analytics, with the server's error message.
                    MixPanelAnalytics.submitForgotPasswordData(forgotEmailEditText.getText().toString(),getString(R.string.app_name), MixPanelAnalytics.getCurrentDate(), false, message);
                    Bundle bundle = new Bundle();
                    bundle.putString("message", message);
                    bundle.putBoolean("cancelable", false);
                    GenericDialogFragment.newInstance(bundle).show(getFragmentManager(), "");
                }
            }
            catch (Exception e)
            {
                // An exception thrown by the analytics call or by reading the model also lands
                // here, with the views already re-enabled.
                ApiClient.showErrorDialogWithoutFinish(this);
            }
        }
        else
        {
            ApiClient.showErrorDialogWithoutFinish(this);
        }
    }

    /**
     * The forgot password service returns a error, This will be called
     * shows an alert that this service encountered an error.
     */
    @Override
    public void onError(RestError error)
    {
        // Unlocks the form and hides progress; only the generic error is shown, not the RestError
        // contents.
        enableViews();
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialogWithoutFinish(this);
    }

    /**
     * Disables the ui components so they can not be touched by user.
     */
    private void disableViews()
    {
        // The button needs only clickable off, while the field also loses focus so it cannot take
        // typing while a request is outstanding.
        forgotPasswordButton.setClickable(false);
        forgotEmailEditText.setClickable(false);
        forgotEmailEditText.setFocusable(false);
        forgotEmailEditText.setFocusableInTouchMode(false);
    }

    /**
     * Enables the ui components so they can be touched by user.
     */
    private void enableViews()
    {
        // Must reverse every setter in disableViews, or the form stays partly locked after a
        // request.
        forgotPasswordButton.setClickable(true);
        forgotEmailEditText.setClickable(true);
        forgotEmailEditText.setFocusable(true);
        forgotEmailEditText.setFocusableInTouchMode(true);
    }
}
