/*
 * Lets a signed-in user change their password: the button handler reads and trims the three
 * fields, isValid checks them, and changePassword sends the app user id with the old and new
 * passwords to the settings service. The activity is its own callback, so onSuccess or onError
 * runs when the request ends. disableViews locks the form before the request and both callbacks
 * call enableViews, so the form stays locked only while a request is outstanding. A status of "1"
 * shows the server's message and closes the screen once the dialog's positive button is pressed;
 * other outcomes show an error dialog and keep the screen open.
 */
package com.seltetix.create.app.v2.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.settings.model.SuccessResponseModel;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.HashMap;

/**
 * @description Allows user to change password of his profile.
 */

public class ChangePasswordActivity extends ModuleBaseActivity implements ApiInterface.OnComplete
{

    /**
     * Bound once in onCreate and then shared by the click handler, changePassword and the
     * enable/disable helpers.
     */
    private EditText oldPasswordEditText;
    private EditText newPasswordEditText;
    private EditText confirmPasswordEditText;
    private Button changePasswordButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Hands the layout resource to the base class before any findViewById call below looks up
        // views in it.
        setActionBar(false, R.layout.activity_change_password, getString(R.string.changePasswordTitle));

        /**
         * Access all ui components.
         */
        oldPasswordEditText = (EditText) findViewById(R.id.old_password_edit_text);
        newPasswordEditText = (EditText) findViewById(R.id.new_password_edit_text);
        confirmPasswordEditText = (EditText) findViewById(R.id.confirm_password_edit_text);
        changePasswordButton = (Button) findViewById(R.id.change_password_button);

        /**
         * Set the dimensions for ui components.
         */
        ViewUtility.setButtonDimension(changePasswordButton, (int) (deviceHeight * 0.030f), (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0 , (int) (deviceHeight * 0.08f));
        // Each size is a fraction of the device dimensions kept by the base class; with a
        // deviceHeight of 1920 the 0.05f factor gives 96 pixels, and the 0.005f factor on the
        // confirm field gives 9.
        ViewUtility.setEditTextDimension(oldPasswordEditText, (int) (deviceHeight * 0.05f), 0, 0, 0);
        ViewUtility.setEditTextDimension(newPasswordEditText, (int) (deviceHeight * 0.05f), 0, 0, 0);
        ViewUtility.setEditTextDimension(confirmPasswordEditText, (int) (deviceHeight * 0.05f), 0, 0 , (int) (deviceHeight * 0.005f));

        changePasswordButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The keypad is hidden before validation, so it is already gone when any dialog
                // appears.
                Utility.hideSoftKeypad(ChangePasswordActivity.this);
                // These trimmed values are used only for validation; changePassword re-reads and
                // trims the fields itself.
                String oldPassword = ChangePasswordActivity.this.oldPasswordEditText.getText().toString().trim();
                String newPassword = ChangePasswordActivity.this.newPasswordEditText.getText().toString().trim();
                String confirmPassword = ChangePasswordActivity.this.confirmPasswordEditText.getText().toString().trim();

                // A request is sent only when all three fields are non-empty and the new and
                // confirm values match.
                if (isValid(oldPassword, newPassword, confirmPassword))
                    changePassword();
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // Back closes the screen, and overridePendingTransition after finish picks the slide
        // animation used for leaving.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Validates details.
     * Checks fields are not empty and new password and confirm password are same.
     *
     * @param oldPassword     pass the old password.
     * @param newPassword     pass the new password.
     * @param confirmPassword pass the confirm password.
     */
    private boolean isValid(String oldPassword, String newPassword, String confirmPassword)
    {
        // Starts false, so any path that sets no value returns false.
        boolean isValid = false;
        // TextUtils.isEmpty is true for null or zero length; since the inputs are trimmed, a field
        // holding only spaces counts as empty.
        if (!TextUtils.isEmpty(oldPassword) && !TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(confirmPassword))
            isValid = true;
        else
        {
            Bundle bundle = new Bundle();
            bundle.putString("message", getString(R.string.please_fill_all));
            bundle.putBoolean("cancelable", false);
            GenericDialogFragment.newInstance(bundle).show(getFragmentManager(), "");
            isValid = false;
        }

        // Runs even when the first check failed, so old empty, new "abc" and confirm "abd" shows
        // both dialogs and returns false; equals is case-sensitive, so "Abc" and "abc" do not
        // match.
        if (!newPassword.equals(confirmPassword))
        {
            Bundle bundle = new Bundle();
            bundle.putString("message", getString(R.string.password_should_same));
            bundle.putBoolean("cancelable", false);
            GenericDialogFragment.newInstance(bundle).show(getFragmentManager(), "");
            isValid = false;
        }

        return isValid;
    }

    /**
     * Check internet connectivity.If Connected :- Starts { change Password } service call.
     */
    private void changePassword()
    {
        // The user id becomes a string by concatenation with "", and both passwords are trimmed
        // the same way as in the click handler.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("app_user_id", "" + ApiParameters.getAppUserId(ChangePasswordActivity.this));
        params.put("old_password", ChangePasswordActivity.this.oldPasswordEditText.getText().toString().trim());
        params.put("new_password", ChangePasswordActivity.this.newPasswordEditText.getText().toString().trim());

        // When the check returns false no request is made and the form is never locked.
        if (ApiClient.checkInternetConnection(ChangePasswordActivity.this, null, false))
        {
            // Locking comes before the call, so the button cannot start a second request until a
            // callback re-enables it.
            disableViews();
            ApiClient.SettingManagement.changePassword(ChangePasswordActivity.this, genericProgressDialog, params, ChangePasswordActivity.this);
        }
    }

    /**
     * On successful response of the change password service,
     * checks status value.If it is 1 the success message is shown and the screen closes on confirmation.
     */
    @Override
    public void onSuccess(Object object)
    {
        // Progress is hidden and the form unlocked before the response is examined, so every
        // outcome leaves the form usable.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        enableViews();
        // instanceof is already false for null, so a null or other-typed response goes to the
        // generic error dialog.
        if (object != null && object instanceof SuccessResponseModel)
        {
            // Any exception while reading the model, such as a null status, falls through to the
            // generic error dialog.
            try
            {
                SuccessResponseModel changePasswordResponseModel = (SuccessResponseModel) object;
                // Status is compared as text, and "1" is the only value treated as success.
                if (changePasswordResponseModel.getStatus().equalsIgnoreCase("1"))
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("message", changePasswordResponseModel.getSuccess());
                    bundle.putBoolean("cancelable", false);
                    GenericDialogFragment alert = GenericDialogFragment.newInstance(bundle);
                    alert.show(getFragmentManager(), "");
                    // The screen closes only when the positive button is pressed, and it finishes
                    // without the slide animation used by onBackPressed.
                    alert.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener()
                    {
                        @Override
                        public void onPositiveClick(DialogInterface dialog)
                        {
                            finish();
                        }
                    });
                }
                else
                {
                    // The server's error text is shown and the screen stays open so the user can
                    // try again.
                    String message = changePasswordResponseModel.getError();
                    Bundle bundle = new Bundle();
                    bundle.putString("message", message);
                    bundle.putBoolean("cancelable", false);
                    GenericDialogFragment.newInstance(bundle).show(getFragmentManager(), "");
                }
            }
            catch (Exception e)
            {
                ApiClient.showErrorDialogWithoutFinish(this);
            }
        }
        else
        {
            ApiClient.showErrorDialogWithoutFinish(this);
        }
    }

    /**
     * When the change password service call returns a error.This will be called.
     */
    @Override
    public void onError(RestError error)
    {
        // The same cleanup as onSuccess in the opposite order; nothing from the RestError is shown
        // to the user.
        enableViews();
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialogWithoutFinish(this);
    }

    /**
     * Disables the ui components so they can not be touched by user.
     */
    private void disableViews()
    {
        // Turning off focusable and focusable-in-touch-mode stops each field from taking focus and
        // typed input, which clearing clickable alone would not do.
        newPasswordEditText.setClickable(false);
        newPasswordEditText.setFocusable(false);
        newPasswordEditText.setFocusableInTouchMode(false);

        oldPasswordEditText.setClickable(false);
        oldPasswordEditText.setFocusable(false);
        oldPasswordEditText.setFocusableInTouchMode(false);

        confirmPasswordEditText.setClickable(false);
        confirmPasswordEditText.setFocusable(false);
        confirmPasswordEditText.setFocusableInTouchMode(false);


        // Only clickable is turned off for the button, since it is the control that starts a
        // request.
        changePasswordButton.setClickable(false);
    }

    /**
     * Enables the ui components so they can be touched by user.
     */
    private void enableViews()
    {
        // Each setter here must undo its counterpart in disableViews; a flag left off would leave
        // that view locked after a request.
        newPasswordEditText.setClickable(true);
        newPasswordEditText.setFocusable(true);
        newPasswordEditText.setFocusableInTouchMode(true);

        oldPasswordEditText.setClickable(true);
        oldPasswordEditText.setFocusable(true);
        oldPasswordEditText.setFocusableInTouchMode(true);

        confirmPasswordEditText.setClickable(true);
        confirmPasswordEditText.setFocusable(true);
        confirmPasswordEditText.setFocusableInTouchMode(true);

        changePasswordButton.setClickable(true);
    }
}
