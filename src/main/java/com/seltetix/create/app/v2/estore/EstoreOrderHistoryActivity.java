/*
 * Shows the e-store order history screen only after the phone-state permission check passes. On
 * grant it adds the order history fragment; on denial it closes. Back navigation pops fragments
 * until one remains, then closes with a slide-out animation.
 */
package com.seltetix.create.app.v2.estore;

import android.os.Bundle;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.estore.fragment.EstoreOrderHistoryFragment;
import com.seltetix.create.app.v2.utility.PermissionChecker;

public class EstoreOrderHistoryActivity extends ModuleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarEstore(false, R.layout.activity_about_us_container_layout, "");
        checkPhoneStatePermissions(new PermissionChecker() {
            @Override
            public void accept() {
                addFragment(R.id.fragment_container, EstoreOrderHistoryFragment.newInstance());
            }

            @Override
            public void deny() {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The first fragment stays on the stack, so back from that point closes the activity
        // rather than leaving the container empty.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
