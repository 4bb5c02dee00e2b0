package com.seltetix.create.app.v2.dpex;

import android.os.Bundle;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.dpex.fragment.TrackingFragment;

/**
 * The parcel tracking module's screen: hosts the tracking fragments in R.id.fragment_container,
 * starting with the tracking number entry.
 */
public class DpexActivity extends ModuleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_dpex, "");
        if (savedInstanceState == null) {
            addFragment(R.id.fragment_container, TrackingFragment.newInstance(this));
        }
    }

    /**
     * Goes back one fragment; the first one (number entry) closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }
}
