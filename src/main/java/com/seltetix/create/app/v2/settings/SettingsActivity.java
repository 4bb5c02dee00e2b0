/*
 * Builds the settings menu from three rows: login or logout, profile, and change password. All
 * three are coloured from the app configuration. Whether a user id is stored decides the first
 * row's label and whether the other two rows are shown. A click on the first row compares its
 * label to choose between opening login and logging out. Logout clears the stored id, email and
 * cart, then either closes every activity and opens login when home is private, or relaunches this
 * screen so it redraws in the logged-out state.
 */
package com.seltetix.create.app.v2.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.utility.BroadcastUtils;
import com.seltetix.create.app.v2.utility.SavedPreferences;

public class SettingsActivity extends ModuleBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_settings, getString(R.string.settingsTitle));
        final ListingTitleTextView login_text_view = (ListingTitleTextView) findViewById(R.id.login_text_view);

        final ListingTitleTextView profileTextView = (ListingTitleTextView) findViewById(R.id.profile_text_view);

        final ListingTitleTextView changePasswordTextView = (ListingTitleTextView) findViewById(R.id.change_password_text_view);

        // Color.parseColor throws IllegalArgumentException if a configured colour string cannot be
        // parsed; the first two rows use the even-row colours and the third uses the odd-row
        // colours.
        login_text_view.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
        login_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));

        profileTextView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
        profileTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));

        changePasswordTextView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
        changePasswordTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));

        SavedPreferences.getInstance();

        // TextUtils.isEmpty treats both null and an empty id as logged out.
        if (TextUtils.isEmpty(ApiParameters.getAppUserId(this))) {
            login_text_view.setText(getString(R.string.loginTitle));
            profileTextView.setVisibility(View.GONE);
            changePasswordTextView.setVisibility(View.GONE);
        } else {
            login_text_view.setText(getString(R.string.logout));
            profileTextView.setVisibility(View.VISIBLE);
            changePasswordTextView.setVisibility(View.VISIBLE);
        }

        profileTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent profileIntent = new Intent(getApplicationContext(), MyProfileActivity.class);
                startActivity(profileIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        login_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Chooses the action from the label set in onCreate, so that label and these
                // comparisons must use the same string resources.
                if (login_text_view.getText().toString().trim().equalsIgnoreCase(SettingsActivity.this.getResources().getString(R.string.loginTitle))) {
                    final Intent login = new Intent(getApplicationContext(), LoginActivity.class);
                    login.putExtra("IS_FROM_HOME_TAG", false);
                    login.putExtra("from_estore", true);
                    startActivity(login);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    // Settings is finished, so returning from login does not come back to this
                    // screen.
                    finish();
                } else if (login_text_view.getText().toString().trim().equalsIgnoreCase(SettingsActivity.this.getResources().getString(R.string.logout))) {

                    final SavedPreferences preferences = SavedPreferences.getInstance();

                    // Stores empty strings for the user id and email and empties the shared cart
                    // list before any navigation.
                    preferences.saveStringValue("", "app_user_id");
                    preferences.saveStringValue("", "email");
                    CreateAppApplication.selected_cart_list.clear();

                    // For a private home, other activities are told to finish through a broadcast
                    // and the user is sent to login with the home tag set.
                    if (globalSingleton.isHomePrivate()) {
                        BroadcastUtils.send(SettingsActivity.this, "FINISH_ALL_ACTIVITY", null);
                        removeSettingModule();
                        final Intent home = new Intent(getApplicationContext(), LoginActivity.class);
                        home.putExtra("IS_FROM_HOME_TAG", true);
                        startActivity(home);
                        finish();
                    }
                    else
                    {
                        // Relaunching this activity reruns onCreate with the cleared id, so the
                        // first row shows the login label and the other two rows are hidden.
                        final Intent home = new Intent(getApplicationContext(), SettingsActivity.class);
                        startActivity(home);
                        finish();
                    }
                }
            }
        });

        changePasswordTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent floatingMenuIntent = new Intent(getApplicationContext(), ChangePasswordActivity.class);
                startActivity(floatingMenuIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Uses the reverse of the slide animations used when opening the menu rows, so leaving the
        // screen mirrors entering it.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
