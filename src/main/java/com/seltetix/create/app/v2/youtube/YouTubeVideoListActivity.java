/*
 * Reads the category id and name from the launching intent, shows the name as the action-bar
 * title, and adds the video list fragment for that category into the container.
 */
package com.seltetix.create.app.v2.youtube;

import android.os.Bundle;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.youtube.fragment.YouTubeVideoListFragment;

/**
 * The videos of the YouTube category given by the extras "categoryId" and "categoryName".
 */
public class YouTubeVideoListActivity extends ModuleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are null if the starting intent did not put them, and they are passed on to
        // the fragment without a check.
        String categoryId = getIntent().getStringExtra("categoryId");
        String categoryName = getIntent().getStringExtra("categoryName");
        setActionBar(false, R.layout.media_fragment_container, categoryName);
        addFragment(R.id.fragment_container, YouTubeVideoListFragment.newInstance(this, categoryId, categoryName));
    }
}
