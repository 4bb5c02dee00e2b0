/*
 * Shows the user's name, email and contact number, and lets the user edit the name and contact
 * number. onCreate builds the locked fields and then getUserDetail asks the server for the
 * profile. Both the load and the save reply arrive in onSuccess, which tells them apart by model
 * type: a UserProfileModel fills the cached values and fields, and a SuccessResponseModel confirms
 * a save. One button serves both modes, and its current label decides whether a click unlocks the
 * fields or validates and sends them. After the user accepts the save dialog, leaveEditMode locks
 * the fields again and caches the saved text.
 */
package com.seltetix.create.app.v2.settings;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.settings.model.SuccessResponseModel;
import com.seltetix.create.app.v2.settings.model.UserProfileModel;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.HashMap;

/**
 * Acts as the completion callback for both the load and the save request, so onSuccess must tell
 * the two replies apart by their runtime type.
 */
public class MyProfileActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    /**
     * Email is never enabled, even in edit mode, but its text is still validated and sent with
     * every save.
     */
    private EditText profileNameEditText, profileEmailEditText, profileContactEditText;

    /**
     * Its label text is the only record of whether the screen is in view mode or edit mode.
     */
    private Button profileSubmitButton;


    /**
     * Last values loaded from or saved to the server. Entering edit mode refills the fields from
     * these, so unsaved edits from an earlier edit session are dropped.
     */
    private String name, contactNumber, email;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBar(false, R.layout.activity_my_profile, getString(R.string.profileTitle));

        TextView profileNameTextView = (TextView) findViewById(R.id.profile_name_label);

        TextView profileEmailTextView = (TextView) findViewById(R.id.profile_email_label);

        TextView profileContactTextView = (TextView) findViewById(R.id.profile_contact_label);

        profileNameEditText = (EditText) findViewById(R.id.profile_name_edit_text);

        profileEmailEditText = (EditText) findViewById(R.id.profile_email_edit_text);

        profileContactEditText = (EditText) findViewById(R.id.profile_contact_edit_text);

        // Sizes scale with screen height and the cast truncates: on a 1920-pixel-high screen, 1920
        // * .005 = 9.6 is passed as 9.
        ViewUtility.setEditTextDimension(profileNameEditText, (int) (deviceHeight * .005f), 0, 0, 0);

        ViewUtility.setEditTextDimension(profileEmailEditText, (int) (deviceHeight * .005f), 0, 0, 0);

        ViewUtility.setEditTextDimension(profileContactEditText, (int) (deviceHeight * .005f), 0, 0, 0);

        // Fields start locked and unlock only when the button is clicked while it shows the edit
        // label.
        profileNameEditText.setEnabled(false);

        profileEmailEditText.setEnabled(false);

        profileContactEditText.setEnabled(false);

        profileSubmitButton = (Button) findViewById(R.id.profile_submit_button);

        // The click listener compares against this exact string, so this label puts the screen in
        // view mode.
        profileSubmitButton.setText(getString(R.string.edit_profile_button_text));

        ViewUtility.setButtonDimension(profileSubmitButton, (int) (deviceHeight * .03f), 0, 0, 0, (int) (deviceHeight * .08f));


        profileSubmitButton.setOnClickListener(edit_profile_listener);

        profileNameTextView.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);

        // The same 3% of screen height sets the label height and is the target passed to
        // determineTextSize, so row height and text size stay tied; 1920 pixels gives 57.
        profileNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(profileNameTextView.getTypeface(), (int) (deviceHeight * .030000001f)));

        profileNameTextView.setHeight((int) (deviceHeight * .030000001f));

        profileEmailTextView.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);

        profileEmailTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(profileEmailTextView.getTypeface(), (int) (deviceHeight * .030000001f)));

        profileEmailTextView.setHeight((int) (deviceHeight * .030000001f));

        profileContactTextView.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);

        profileContactTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(profileContactTextView.getTypeface(), (int) (deviceHeight * .030000001f)));

        profileContactTextView.setHeight((int) (deviceHeight * .030000001f));

        profileSubmitButton.setTypeface(TypefaceUtil.getTypeFace());

        // The button text targets 4% of screen height, for example 76 pixels on a 1920-pixel
        // screen.
        profileSubmitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(profileSubmitButton.getTypeface(), (int) (deviceHeight * .040000003f)));


        profileNameEditText.setBackgroundResource(R.drawable.dialog_input_disabled);

        profileContactEditText.setBackgroundResource(R.drawable.dialog_input_disabled);

        profileEmailEditText.setBackgroundResource(R.drawable.dialog_input_disabled);
        // Requested only after every view is set up, because onSuccess writes straight into the
        // fields.
        getUserDetail();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private View.OnClickListener edit_profile_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The label is compared after trimming and ignoring case: the edit label means view
            // mode and this click enters edit mode, while any other label means the click saves.
            if (profileSubmitButton.getText().toString().trim().equalsIgnoreCase(getString(R.string.edit_profile_button_text))) {

                profileNameEditText.setEnabled(true);

                profileContactEditText.setEnabled(true);

                profileSubmitButton.setText(getString(R.string.profile_save_button));


                profileNameEditText.setText(name);

                profileEmailEditText.setText(email);

                profileContactEditText.setText(contactNumber);

                profileNameEditText.setBackgroundResource(R.drawable.dialog_input_enable);

                profileContactEditText.setBackgroundResource(R.drawable.dialog_input_enable);

                // Email keeps the disabled background so it reads as fixed while the other two
                // fields look editable.
                profileEmailEditText.setBackgroundResource(R.drawable.dialog_input_disabled);

                // Horizontal padding is 2% of screen width, so a 1080-pixel-wide screen gives
                // 21.6, truncated to 21 on each side.
                profileNameEditText.setPadding((int) (deviceWidth * .02f), 0, (int) (deviceWidth * .02f), 0);

                profileEmailEditText.setPadding((int) (deviceWidth * .02f), 0, (int) (deviceWidth * .02f), 0);

                profileContactEditText.setPadding((int) (deviceWidth * .02f), 0, (int) (deviceWidth * .02f), 0);
            } else {
                // The keypad is hidden on every save click, whether or not validation then passes.
                Utility.hideSoftKeypad(MyProfileActivity.this);
                // When a field is blank nothing is sent and the button keeps its save label, so
                // the user stays in edit mode.
                if (valid_data()) {
                    updateUserDetail();
                }

            }
        }
    };

    /**
     * Checks all three fields instead of stopping at the first failure, so each blank field shows
     * its own error; text that is only whitespace counts as blank because it is trimmed first.
     */
    private boolean valid_data() {

        boolean submit = true;

        if (TextUtils.isEmpty(profileNameEditText.getText().toString().trim())) {
            profileNameEditText.setError(getString(R.string.profile_name_error));
            submit = false;
        }

        if (TextUtils.isEmpty(profileEmailEditText.getText().toString().trim())) {
            profileEmailEditText.setError(getString(R.string.profile_email_error));
            submit = false;
        }

        if (TextUtils.isEmpty(profileContactEditText.getText().toString().trim())) {
            profileContactEditText.setError(getString(R.string.profile_contact_no_error));
            submit = false;
        }

        return submit;
    }

    private void getUserDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_user_id", ApiParameters.getAppUserId(this));
        // The progress dialog is handed to the request; onSuccess and onError hide it when the
        // reply comes back.
        ApiClient.SettingManagement.getUserDetail(MyProfileActivity.this, genericProgressDialog, params, this);
    }

    /**
     * Sends trimmed values, while leaveEditMode caches the untrimmed field text.
     */
    private void updateUserDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_user_id", ApiParameters.getAppUserId(this));
        params.put("name", profileNameEditText.getText().toString().trim());
        params.put("contact_number", profileContactEditText.getText().toString().trim());
        params.put("email", profileEmailEditText.getText().toString().trim());
        ApiClient.SettingManagement.updateUserDetail(this, genericProgressDialog, params, this);
    }

    @Override
    public void onSuccess(Object object) {
        // Hidden first, so the indicator goes away on every reply, whatever its type or status.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);

        if (object != null && object instanceof UserProfileModel) {
            try {
                UserProfileModel responseModel = ((UserProfileModel) object);
                // A status of "1" means success; any other status shows the server's error text in
                // a dialog that cannot be cancelled. A null status or info throws inside this try,
                // and the generic error dialog is shown instead.
                if (responseModel.getStatus().equalsIgnoreCase("1")) {
                    setUserDetail(responseModel);
                } else {
                    String error_message = responseModel.getError();
                    Bundle bundle = new Bundle();
                    bundle.putString("message", error_message);
                    bundle.putBoolean("cancelable", false);
                    GenericDialogFragment genericDialogFragment = GenericDialogFragment.newInstance(bundle);
                    genericDialogFragment.show(getFragmentManager(), "");
                }
            } catch (Exception e) {
                ApiClient.showErrorDialogWithoutFinish(MyProfileActivity.this);
            }
        } else if (object != null && object instanceof SuccessResponseModel) {
            SuccessResponseModel successResponseModel = ((SuccessResponseModel) object);

            if (successResponseModel.getStatus().equalsIgnoreCase("1")) {
                Bundle bundle = new Bundle();
                bundle.putString("message", successResponseModel.getSuccess());
                bundle.putBoolean("cancelable", false);
                GenericDialogFragment genericDialogFragment = GenericDialogFragment.newInstance(bundle);
                genericDialogFragment.show(getFragmentManager(), "");
                // The listener is attached after show; the screen leaves edit mode only when the
                // user presses the positive button, and until then the fields stay enabled.
                genericDialogFragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialogInterface) {
                        dialogInterface.dismiss();
                        leaveEditMode();
                    }
                });
            } else {
                String error_message = successResponseModel.getError();
                Bundle bundle = new Bundle();
                bundle.putString("message", error_message);
                bundle.putBoolean("cancelable", false);
                GenericDialogFragment genericDialogFragment = GenericDialogFragment.newInstance(bundle);
                genericDialogFragment.show(getFragmentManager(), "");
            }
        } else {
            // Reached for a null reply or any type other than the two handled models.
            ApiClient.showErrorDialogWithoutFinish(MyProfileActivity.this);
        }
    }

    @Override
    public void onError(RestError error) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialogWithoutFinish(MyProfileActivity.this);
    }


    /**
     * Updates the cache as well as the fields, so a later switch to edit mode starts from the
     * server's values.
     */
    private void setUserDetail(UserProfileModel responseModel) {
        name = responseModel.getInfo().getName();
        contactNumber = responseModel.getInfo().getContactNumber();
        email = responseModel.getInfo().getEmail();

        profileNameEditText.setText(name);
        profileEmailEditText.setText(email);
        profileContactEditText.setText(contactNumber);
    }

    /**
     * Switches back to view mode after a save: fields are locked, the label goes back to the edit
     * text and the saved name and contact become the cached values.
     */
    private void leaveEditMode() {
        // Only name and contact are recached because email cannot be edited here.
        name = profileNameEditText.getText().toString();
        contactNumber = profileContactEditText.getText().toString();
        profileNameEditText.setEnabled(false);
        profileEmailEditText.setEnabled(false);
        profileContactEditText.setEnabled(false);
        profileSubmitButton = (Button) findViewById(R.id.profile_submit_button);
        profileSubmitButton.setText(getString(R.string.edit_profile_button_text));
        profileNameEditText.setBackgroundResource(R.drawable.dialog_input_disabled);
        profileContactEditText.setBackgroundResource(R.drawable.dialog_input_disabled);
        // Padding is set again after the background swaps above, because a new background can
        // replace a view's padding with the drawable's own.
        profileNameEditText.setPadding((int) (deviceWidth * .02f), 0, (int) (deviceWidth * .02f), 0);
        profileEmailEditText.setPadding((int) (deviceWidth * .02f), 0, (int) (deviceWidth * .02f), 0);
        profileContactEditText.setPadding((int) (deviceWidth * .02f), 0, (int) (deviceWidth * .02f), 0);
    }
}
