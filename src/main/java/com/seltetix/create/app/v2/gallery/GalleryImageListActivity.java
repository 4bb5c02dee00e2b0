/*
 * Shows the images of one category named by the launching intent. It reads the id and name extras,
 * uses the name as the action bar title and passes the id to GalleryImagesListFragment. Back
 * finishes the activity with a slide animation.
 */
package com.seltetix.create.app.v2.gallery;

import android.os.Bundle;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.gallery.fragments.GalleryImagesListFragment;

public class GalleryImageListActivity extends ModuleBaseActivity {
    /**
     * The caller must put these extra keys on the intent; if an extra is missing, getStringExtra
     * returns null.
     */
    public static final String CATEGORY_ID_KEY = "category_id";
    public static final float BIG_SCALE = 1.0f;
    public static final String CATEGORY_NAME_KEY = "category_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String categoryID = getIntent().getStringExtra(CATEGORY_ID_KEY);
        String categoryName = getIntent().getStringExtra(CATEGORY_NAME_KEY);
        setActionBar(false, R.layout.activity_gallery, categoryName);
        addFragment(R.id.fragment_container, GalleryImagesListFragment.newInstance(this, categoryID));
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }

}
