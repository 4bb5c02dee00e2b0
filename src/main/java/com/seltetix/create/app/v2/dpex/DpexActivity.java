package com.seltetix.create.app.v2.dpex;

import android.os.Bundle;
import android.view.View;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.dpex.fragment.TrackingFragment;
import com.seltetix.create.app.v2.dpex.fragment.VolumetricCalculator;

/**
 * The parcel tracking module's screen: hosts the tracking fragments in R.id.fragment_container,
 * starting with the tracking number entry. Its two tabs open the number entry or the volumetric
 * weight calculator, whose titles they give.
 */
public class DpexActivity extends ModuleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_dpex, "");
        // Only on first creation. After recreation the fragment manager restores the fragments
        // itself, and adding again would put a second entry-screen fragment on top.
        if (savedInstanceState == null) {
            addFragment(R.id.fragment_container, TrackingFragment.newInstance(this));
        }
        findViewById(R.id.dpex_track_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap adds a fresh fragment, even when the same tab is already showing.
                addFragment(R.id.fragment_container, TrackingFragment.newInstance(DpexActivity.this));
            }
        });
        findViewById(R.id.dpex_calculator_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFragment(R.id.fragment_container, VolumetricCalculator.newInstance(DpexActivity.this));
            }
        });
    }

    /**
     * Goes back one fragment; the first one (number entry) closes the screen.
     */
    @Override
    public void onBackPressed() {
        // Above one entry, pop to the previous fragment. At the last one, the base behaviour
        // closes the screen rather than leaving an empty container.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }
}
