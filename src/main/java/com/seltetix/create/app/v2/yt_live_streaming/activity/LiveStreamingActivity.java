package com.seltetix.create.app.v2.yt_live_streaming.activity;

import android.os.Bundle;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.yt_live_streaming.fragments.YouTubeTabsFragment;

/**
 * The live-streaming module: hosts the tabs of the channel's live and completed videos.
 */
public class LiveStreamingActivity extends ModuleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.media_fragment_container, "");
        // This screen sends no request of its own. The tabs fragment does the loading.
        addFragment(R.id.fragment_container, new YouTubeTabsFragment());
    }
}
