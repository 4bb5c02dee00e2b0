/*
 * Checks the YouTube screens against the local backend: category list to video list to player, a
 * category with no videos, and the live streaming tabs whose completed list grows when scrolled.
 * Each test sets GlobalSingleton.currentlyRelationId before launching, and the titles and ids it
 * expects depend on that value. Screens are opened one at a time with launch, using the intent the
 * previous screen produced, read through nextStarted.
 */
package com.seltetix.create.app.v2.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.testing.AppTestCase;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.yt_live_streaming.activity.LiveStreamingActivity;
import com.seltetix.create.app.v2.yt_live_streaming.activity.YouTubePlayerActivity;
import com.seltetix.create.app.v2.yt_live_streaming.fragments.ChannelVideoListFragment;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

/** YouTube categories and videos, the player, and the live streaming tabs with their paging. */
public class YouTubeTest extends AppTestCase {

    @Before
    public void openApp() {
        startApp();
    }

    @Test
    public void categoriesVideosAndPlayer() {
        GlobalSingleton.currentlyRelationId = "37";
        YouTubeCategoryListActivity categories = launch(YouTubeCategoryListActivity.class, null);
        waitFor(() -> screenTexts(categories).containsAll(Arrays.asList("Music", "Tutorials", "Interviews")));
        ((ListView) categories.findViewById(R.id.youTubeListView)).performItemClick(null, 0, 0);
        Intent next = nextStarted(categories);
        assertEquals("1", next.getStringExtra("categoryId"));

        YouTubeVideoListActivity videos = launch(YouTubeVideoListActivity.class, next);
        waitFor(() -> screenTexts(videos).containsAll(Arrays.asList("Live at the park", "Acoustic session")));
        ((ListView) videos.findViewById(R.id.youTubeSubCategoryListView)).performItemClick(null, 1, 0);
        Intent play = nextStarted(videos);
        assertEquals("ZyXwV987654", play.getStringExtra("video_id"));

        YouTubePlayerActivity player = launch(YouTubePlayerActivity.class, play);
        assertTrue(screenTexts(player).contains("Acoustic session"));
    }

    @Test
    public void categoryWithoutVideos() {
        GlobalSingleton.currentlyRelationId = "37";
        YouTubeVideoListActivity videos = launch(YouTubeVideoListActivity.class,
                new Intent().putExtra("categoryId", "3").putExtra("categoryName", "Interviews"));
        // Category "3" (Interviews) has no videos, so the list screen must show the app's no_data
        // text.
        waitFor(() -> screenTexts(videos).contains(videos.getString(R.string.no_data)));
    }

    @Test
    public void liveStreamingTabsPageCompletedVideos() {
        GlobalSingleton.currentlyRelationId = "38";
        LiveStreamingActivity live = launch(LiveStreamingActivity.class, null);
        waitFor(() -> screenTexts(live).containsAll(Arrays.asList("Morning show live", "Past show 8")));
        ListView completed = null;
        // Each tab fragment hosts its lists as child fragments, so both levels are searched. The
        // completed list is the ChannelVideoListFragment whose view shows "Past show 8". If none
        // matches, completed stays null and the next lines fail.
        for (Fragment tabs : live.getSupportFragmentManager().getFragments()) {
            for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
                if (f instanceof ChannelVideoListFragment && texts(f.getView()).contains("Past show 8")) {
                    completed = f.getView().findViewById(R.id.channelVideoListView);
                }
            }
        }
        // A final copy is needed because the lambda below cannot capture the reassigned local.
        ListView list = completed;
        list.setSelection(5);
        // Selecting row 5 must make the list fetch another page, which shows as the row count
        // reaching 8.
        waitFor(() -> list.getCount() == 8);
    }
}
