/*
 * Shows a dialog-sized popup for one beacon, whose id arrives as the BEACON_ID_KEY extra, with
 * BackgroundScanFragment inside it. If the app configuration is not loaded yet, it sends the user
 * to SplashActivity instead. Permission requests go through one PermissionChecker, which both asks
 * for location access and receives the results. While the popup is open, it sets the static
 * CreateAppApplication.isBeaconPopupOpened and popUpBeaconId, and it resets them in onDestroy.
 */
package com.seltetix.create.app.v2.kontakt;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.SplashActivity;
import com.seltetix.create.app.v2.kontakt.fragment.BackgroundScanFragment;
import com.seltetix.create.app.v2.kontakt.permission.PermissionChecker;
import com.seltetix.create.app.v2.kontakt.permission.PermissionCheckerHoster;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

public class BeaconDetailActivity extends ModuleBaseActivity implements PermissionCheckerHoster {
    public static final String BEACON_ID_KEY = "beacon_id";

    private String uniqueId;
    private PermissionChecker permissionChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a loaded app configuration, restart from the splash screen.
        if (GlobalSingleton.getInstance() == null || globalSingleton.getAppConfigModel().getHomeHeaderBackgroundColor() == null) {
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            finish();
            return;
        }

        setContentView(R.layout.activity_about_us_container_layout);
        // The window takes 90% of the screen in each direction, e.g. a 1080 x 1920 device gives a
        // 972 x 1728 popup.
        getWindow().setLayout((int) (deviceWidth * .90f), (int) (deviceHeight * .90f));
        getWindow().setBackgroundDrawableResource(R.drawable.dialog_background_drawable);
        // Touching outside does not close the popup, so the back button is the way out.
        setFinishOnTouchOutside(false);

        // Created before the fragment is added, because requestPermission and
        // onRequestPermissionsResult both use this field.
        permissionChecker = new PermissionChecker();

        // Null when the extra is missing, and popUpBeaconId then becomes null too.
        uniqueId = getIntent().getStringExtra(BEACON_ID_KEY);

        addFragment(R.id.fragment_container, BackgroundScanFragment.newInstance());

        // Mark the beacon popup as opened
        CreateAppApplication.isBeaconPopupOpened = true;
        CreateAppApplication.popUpBeaconId = uniqueId;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Results are handled by the permission checker only; super is not called
        permissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Implements PermissionCheckerHoster by handing the location request and its callback to the
     * shared checker, with this activity as the requester.
     */
    @Override
    public void requestPermission(PermissionChecker.Callback callback) {
        permissionChecker.requestLocationPermission(this, callback);
    }

    /**
     * Finishes without calling super so the reverse slide animation can be applied.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the flags set in onCreate, so the popup no longer counts as open and the beacon
        // id becomes an empty string.
        CreateAppApplication.isBeaconPopupOpened = false;
        CreateAppApplication.popUpBeaconId = "";
    }

}
