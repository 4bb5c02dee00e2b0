/*
 * Shows a tabbed pager of a channel's live and completed YouTube videos, built from a chain of
 * three network calls. onCreateView reads the tab titles, styles the tab strip in initViews, then
 * starts the chain: the live-stream config call, if it returns an Info, starts the live-list call,
 * and that starts the completed-list call, which builds the adapter with both lists and a page
 * token. A missing response earlier in the chain builds the pager through setViewPager instead,
 * while any error shows a dialog and builds no pager. The two list fields carry results between
 * callbacks, so initViews must run before the chain begins.
 */
package com.seltetix.create.app.v2.yt_live_streaming.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.gc.materialdesign.views.PagerSlidingTabStrip;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.yt_live_streaming.adapters.YouTubePagerAdapter;
import com.seltetix.create.app.v2.yt_live_streaming.models.ChannelVideoListModel;
import com.seltetix.create.app.v2.yt_live_streaming.models.SeparateDataModel;
import com.seltetix.create.app.v2.yt_live_streaming.models.YouTubeLiveDataModel;
import com.seltetix.create.app.v2.yt_live_streaming.yt_live_utils.LiveStreamUtility;

import java.util.ArrayList;
import java.util.HashMap;

public class YouTubeTabsFragment extends BaseFragment {
    private ViewPager mViewPager;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private YouTubePagerAdapter mYouTubePagerAdapter;
    private CharSequence mTabTitles[];
    /**
     * Start empty in initViews and are replaced by parsed results only on success, so every
     * fallback path gets non-null lists.
     */
    private ArrayList<SeparateDataModel> mLiveVideoList, mCompleteVideoList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_youtube_tabs, container, false);
        mTabTitles = getResources().getStringArray(R.array.pager_items);
        initViews(view);
        callLiveStreamDataApi();
        return view;
    }

    private void initViews(View view) {
        mLiveVideoList = new ArrayList<>();
        mCompleteVideoList = new ArrayList<>();

        // Color.parseColor throws IllegalArgumentException when the configured code is not a color
        // string such as "#RRGGBB", and both tab colors come from the shared app config.
        int mTabTextColor = Color.parseColor(globalSingleton.getAppConfigModel().getTabTextColorCode());
        int mTabBgColor = Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode());
        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.slidingTabs);
        mPagerSlidingTabStrip.setTypeface(TypefaceUtil.getTypeFace(), Typeface.NORMAL);
        // A transparent underline and divider leave the config colors as the only visible tab
        // styling, and the indicator and both text states share one color.
        mPagerSlidingTabStrip.setUnderlineColor(getResources().getColor(R.color.transparent));
        mPagerSlidingTabStrip.setDividerColor(getResources().getColor(R.color.transparent));
        mPagerSlidingTabStrip.setIndicatorColor(mTabTextColor);
        mPagerSlidingTabStrip.setTabTextColor(mTabTextColor);
        mPagerSlidingTabStrip.setSelectedTabTextColor(mTabTextColor);
        mPagerSlidingTabStrip.setShouldExpand(true);
        mPagerSlidingTabStrip.setBackgroundColor(mTabBgColor);
        // Fits the tab text to 3.5% of the screen height: for a deviceHeight of 1920 the target is
        // (int)(1920 * 0.035) = 67 px, handed to determineTextSize with the strip's typeface.
        mPagerSlidingTabStrip.setTextSize(ViewUtility.determineTextSize(mPagerSlidingTabStrip.getTypeface(), (int) (deviceHeight * 0.035F)));
    }

    private void callLiveStreamDataApi() {
        // The progress dialog stays open across all three chained calls; each terminal branch
        // below cancels it.
        setProgressDialog();
        ApiClient.ModuleManagement.getLiveStreamingData(getActivity(), progressBar1, ApiParameters.getAppId(getActivity()),
                GlobalSingleton.currentlyRelationId, new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object object) {
                        if (object != null) {
                            YouTubeLiveDataModel mLiveDataModel = (YouTubeLiveDataModel) object;
                            YouTubeLiveDataModel.Info info = mLiveDataModel.getInfo();
                            if (info != null) {
                                // Only a non-null Info carries the developer key and channel id
                                // the video-list calls need, so only then does the chain continue.
                                callLiveVideoListApi(info);
                            } else {
                                progressBar1.cancel();
                                // Both lists are still the empty ones from initViews here, so the
                                // pager gets tabs with no videos and a null Info.
                                setViewPager();
                            }
                        } else {
                            progressBar1.cancel();
                            setViewPager();
                        }
                    }

                    @Override
                    public void onError(RestError restError) {
                        progressBar1.cancel();
                        // On error no adapter is set, so the pager stays empty behind the error
                        // dialog.
                        ApiClient.showErrorDialog(getActivity());
                    }
                });
    }

    private void callLiveVideoListApi(final YouTubeLiveDataModel.Info info) {
        // Same request as the completed-list call except for the "live" argument.
        HashMap<String, String> mHashMap = ApiParameters.getYouTubeStreamMap(info.getDeveloperKey(), info.getChannelId(), "6", "live", "");
        ApiClient.YoutubeLiveManagement.getChannelVideoList(getActivity(), progressBar1, mHashMap, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    ChannelVideoListModel mChannelVideoListModel = (ChannelVideoListModel) object;
                    mLiveVideoList = LiveStreamUtility.getVideoList(mChannelVideoListModel);
                    // The completed-list call starts only after the live list is stored, so the
                    // calls never overlap and the adapter gets both lists at once.
                    callCompletedVideoListApi(info);
                } else {
                    progressBar1.cancel();
                    // mLiveVideoList was not reassigned, so this fallback also shows two empty
                    // tabs.
                    setViewPager();
                }
            }

            @Override
            public void onError(RestError restError) {
                progressBar1.cancel();
                ApiClient.showErrorDialog(getActivity());
            }
        });
    }


    private void callCompletedVideoListApi(final YouTubeLiveDataModel.Info info) {
        HashMap<String, String> mHashMap = ApiParameters.getYouTubeStreamMap(info.getDeveloperKey(), info.getChannelId(), "6", "completed", "");
        ApiClient.YoutubeLiveManagement.getChannelVideoList(getActivity(), progressBar1, mHashMap, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    ChannelVideoListModel mChannelVideoListModel = (ChannelVideoListModel) object;
                    mCompleteVideoList = LiveStreamUtility.getVideoList(mChannelVideoListModel);
                    // The page token of the completed list goes to the adapter, which lets it
                    // request further completed videos; setViewPager passes "" instead.
                    String nextToken = mChannelVideoListModel.getNextPageToken();
                    mYouTubePagerAdapter = new YouTubePagerAdapter(getChildFragmentManager(), info, mLiveVideoList, mCompleteVideoList,
                            mTabTitles, mTabTitles.length, nextToken);
                    mViewPager.setAdapter(mYouTubePagerAdapter);
                    mPagerSlidingTabStrip.setViewPager(mViewPager);
                }
                // Runs whether or not the response was null, closing the dialog in both cases.
                progressBar1.cancel();
            }

            @Override
            public void onError(RestError restError) {
                progressBar1.cancel();
                ApiClient.showErrorDialog(getActivity());
            }
        });
    }

    private void setViewPager() {
        // In every call to this method both lists are still the empty lists from initViews, since
        // each caller is reached before any list is assigned.
        mYouTubePagerAdapter = new YouTubePagerAdapter(getChildFragmentManager(), null, mLiveVideoList, mCompleteVideoList, mTabTitles, mTabTitles.length, "");
        mViewPager.setAdapter(mYouTubePagerAdapter);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
    }

    @Override
    public String getTitle() {
        // Supplies no title to BaseFragment.
        return null;
    }
}
