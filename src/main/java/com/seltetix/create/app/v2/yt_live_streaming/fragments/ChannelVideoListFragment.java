/*
 * Shows one tab of a channel's videos, live or completed, as chosen by the flag passed to
 * newInstance. The live tab shows its list as given. The completed tab also listens to scrolling:
 * once its last row is on screen and a page token remains, it requests the next completed page,
 * flattens it through LiveStreamUtility and hands the rows to its adapter. The loading flag and
 * nextPageToken are the state shared between that scroll listener and the request callbacks.
 * Tapping any row opens YouTubePlayerActivity with that row's video and the player settings from
 * info.
 */
package com.seltetix.create.app.v2.yt_live_streaming.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.yt_live_streaming.activity.YouTubePlayerActivity;
import com.seltetix.create.app.v2.yt_live_streaming.adapters.YouTubeCompleteVideoListAdapter;
import com.seltetix.create.app.v2.yt_live_streaming.adapters.YouTubeLiveVideoListAdapter;
import com.seltetix.create.app.v2.yt_live_streaming.models.ChannelVideoListModel;
import com.seltetix.create.app.v2.yt_live_streaming.models.SeparateDataModel;
import com.seltetix.create.app.v2.yt_live_streaming.models.YouTubeLiveDataModel;
import com.seltetix.create.app.v2.yt_live_streaming.yt_live_utils.LiveStreamUtility;

import java.util.ArrayList;

/**
 * One live-streaming tab: the channel's live or completed videos. The completed list asks for
 * its next page, by the page token, when scrolled to its end. A tap plays the video with the
 * module's player settings.
 */
public class ChannelVideoListFragment extends BaseFragment {

    private YouTubeLiveDataModel.Info info;
    private ArrayList<SeparateDataModel> videos;
    private boolean live;
    /**
     * Null on the live tab and after a failed request; while it is null or empty the scroll
     * listener never asks for more.
     */
    private String nextPageToken;
    /**
     * True while a page request is in flight, so the stream of onScroll calls at the list end
     * starts only one request.
     */
    private boolean loading;
    /**
     * Set only on the completed tab, the one loadNextPage feeds.
     */
    private YouTubeCompleteVideoListAdapter completeAdapter;

    public static ChannelVideoListFragment newInstance(YouTubeLiveDataModel.Info info, ArrayList<SeparateDataModel> videos,
                                                       boolean live, String nextPageToken) {
        ChannelVideoListFragment fragment = new ChannelVideoListFragment();
        // The fields below are set on the instance rather than through arguments, and retaining
        // the instance keeps them across configuration changes.
        fragment.setRetainInstance(true);
        fragment.info = info;
        fragment.videos = videos;
        fragment.live = live;
        fragment.nextPageToken = nextPageToken;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channel_video_list, container, false);
        ListView listView = view.findViewById(R.id.channelVideoListView);
        TextView emptyTextView = view.findViewById(R.id.empty_text_view);
        emptyTextView.setText(live ? R.string.no_live_video : R.string.no_completed_video);
        // The list gives way to the tab's message whenever the adapter has no rows.
        listView.setEmptyView(emptyTextView);
        final BaseAdapter adapter;
        if (live) {
            adapter = new YouTubeLiveVideoListAdapter(getActivity(), videos);
        } else {
            completeAdapter = new YouTubeCompleteVideoListAdapter(getActivity(), videos);
            adapter = completeAdapter;
            // Only the completed tab pages, so only it gets a scroll listener.
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // The end is reached when the first visible row plus the visible count meets
                    // the total: rows 2 to 5 of 6 give 2 + 4 = 6. The totalItemCount > 0 check
                    // stops an empty list, where 0 + 0 = 0, from matching.
                    if (!loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount
                            && !TextUtils.isEmpty(nextPageToken)) {
                        loadNextPage();
                    }
                }
            });
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads through the same adapter the list shows, so rows added by paging are found
                // by their current position.
                SeparateDataModel video = (SeparateDataModel) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), YouTubePlayerActivity.class);
                // The player reads these keys, and the settings go as the strings held in info.
                intent.putExtra("developer_key", info.getDeveloperKey());
                intent.putExtra("video_title", video.getTitle());
                intent.putExtra("video_id", video.getVideoId());
                intent.putExtra("video_title_bar", info.getVideoTitleBar());
                intent.putExtra("video_control", info.getVideoControl());
                intent.putExtra("autoplay", info.getAutoplay());
                intent.putExtra("autoplay_muted", info.getAutoplayMuted());
                startNewActivity(intent);
            }
        });
        return view;
    }

    private void loadNextPage() {
        // Set before the request so that scroll events arriving while it runs are ignored.
        loading = true;
        // Uses the module's developer key and channel id, with the stored token selecting which
        // completed page comes back.
        ApiClient.YoutubeLiveManagement.getChannelVideoList(getActivity(), null,
                ApiParameters.getYouTubeStreamMap(info.getDeveloperKey(), info.getChannelId(), "6", "completed", nextPageToken),
                new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object object) {
                        // Cleared first in both callbacks so the listener may ask again.
                        loading = false;
                        ChannelVideoListModel model = (ChannelVideoListModel) object;
                        // The new token replaces the used one; when the answer carries none,
                        // paging stops at this page.
                        nextPageToken = model.getNextPageToken();
                        // LiveStreamUtility.getVideoList gives an empty list for an answer without
                        // items, so the adapter never receives null from here.
                        completeAdapter.updateCompleteVideoList(LiveStreamUtility.getVideoList(model), false);
                    }

                    @Override
                    public void onError(RestError restError) {
                        loading = false;
                        // Dropping the token keeps the listener, which fires again while the list
                        // end stays visible, from retrying at once.
                        nextPageToken = null;
                        // Shows the error without closing the screen, so the rows already loaded
                        // stay.
                        ApiClient.showErrorDialogWithoutFinish(getActivity());
                    }
                });
    }

    @Override
    public String getTitle() {
        // The tab has no title of its own; the pager's titles name it.
        return null;
    }
}
