/*
 * Builds the pages of the live-streaming tab pager. Position 0 always gives the live list with no
 * page token, so that tab never loads more. Every other position gives the completed list along
 * with the token it needs to fetch its next page. The page count and titles come from the caller
 * unchanged, so titles must have at least count entries.
 */
package com.seltetix.create.app.v2.yt_live_streaming.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.seltetix.create.app.v2.yt_live_streaming.fragments.ChannelVideoListFragment;
import com.seltetix.create.app.v2.yt_live_streaming.models.SeparateDataModel;
import com.seltetix.create.app.v2.yt_live_streaming.models.YouTubeLiveDataModel;

import java.util.ArrayList;

/**
 * The live-streaming tabs: live videos first, then completed ones, which page on with the token.
 */
public class YouTubePagerAdapter extends FragmentPagerAdapter {

    private final YouTubeLiveDataModel.Info info;
    private final ArrayList<SeparateDataModel> liveVideos, completedVideos;
    private final CharSequence[] titles;
    /**
     * Taken as passed, not derived from the lists; a count above two would repeat the completed
     * tab at each extra position.
     */
    private final int count;
    private final String nextPageToken;

    public YouTubePagerAdapter(FragmentManager fm, YouTubeLiveDataModel.Info info, ArrayList<SeparateDataModel> liveVideos,
                               ArrayList<SeparateDataModel> completedVideos, CharSequence[] titles, int count, String nextPageToken) {
        super(fm);
        this.info = info;
        this.liveVideos = liveVideos;
        this.completedVideos = completedVideos;
        this.titles = titles;
        this.count = count;
        this.nextPageToken = nextPageToken;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            // A null token here keeps the live tab from ever paging.
            return ChannelVideoListFragment.newInstance(info, liveVideos, true, null);
        }
        return ChannelVideoListFragment.newInstance(info, completedVideos, false, nextPageToken);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the array directly, so a position at or past titles.length throws
        // ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}
