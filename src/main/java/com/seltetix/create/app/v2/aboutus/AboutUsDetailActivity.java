/*
 * Shows one about-us entry on its own screen. It reads the description, image and title extras
 * that the listing's item click puts on the intent, uses the title for the action bar and hosts a
 * detail fragment built from the other two.
 */
package com.seltetix.create.app.v2.aboutus;

import android.content.Intent;
import android.os.Bundle;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.aboutus.fragment.AboutUsDetailFragment;

public class AboutUsDetailActivity extends ModuleBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String description = intent
                .getStringExtra(AboutUsDetailFragment.ABOUT_US_DESCRIPTION_KEY);
        String image = intent.getStringExtra("image");

        setActionBar(false, R.layout.activity_about_us_container_layout,
                intent.getStringExtra("name"));

        addFragment(R.id.fragment_container,
                AboutUsDetailFragment.newInstance(this, description, image));
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called right after finish so that closing the screen plays these slide animations
        // instead of the default ones.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
