/*
 * Fetches the videos of one category from the server, lists them, and opens the player for a
 * tapped video. newInstance stores the category id and name in the argument bundle. onCreateView
 * reads the id, attaches a new adapter, and starts the request with this fragment as the callback.
 * onSuccess appends the returned info to the adapter or shows the empty text. Failures, wrong
 * result types and exceptions all hide the progress bar and show the shared error dialog.
 */
package com.seltetix.create.app.v2.youtube.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.youtube.adapter.YouTubeVideoListAdapter;
import com.seltetix.create.app.v2.youtube.model.VideoModel;
import com.seltetix.create.app.v2.youtube.model.YouTubeVideoListModel;
import com.seltetix.create.app.v2.yt_live_streaming.activity.YouTubePlayerActivity;
import com.seltetix.create.app.v2.yt_live_streaming.yt_live_utils.LiveStreamUtility;

import java.util.HashMap;

public class YouTubeVideoListFragment extends BaseFragment implements ApiInterface.OnComplete{
    private String categoryId;

    private TextView empty_text_view;
    private ListView youTubeListView;
    /**
     * Bundle keys written by newInstance; onCreateView reads back only the id key.
     */
    private static final String CATEGORY_ID_KEY = "category_id";
    private static final String CATEGORY_NAME_KEY = "category_name";
    private YouTubeVideoListAdapter youTubeListAdapter;


    @Override
    public String getTitle() {
        return null;
    }

    public static Fragment newInstance(Context mContext,String catId,String catName) {
        Bundle bundle = new Bundle();
        bundle.putString(CATEGORY_ID_KEY,catId);
        bundle.putString(CATEGORY_NAME_KEY,catName);
        Fragment fragment = Fragment.instantiate(mContext, YouTubeVideoListFragment.class.getName(), bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_youtube_video_listing, null, false);
        // Without arguments, categoryId stays null and is passed to ApiParameters as null.
        if(getArguments()!=null) {
            categoryId = getArguments().getString(CATEGORY_ID_KEY);
        }
        empty_text_view = (TextView) view.findViewById(R.id.empty_text_view);
        youTubeListView = (ListView) view.findViewById(R.id.youTubeSubCategoryListView);
        // Each new view gets a fresh, empty adapter and a new request, so a recreated view never
        // shows stale rows.
        youTubeListAdapter = new YouTubeVideoListAdapter(getActivity());
        youTubeListView.setAdapter(youTubeListAdapter);
        youTubeListView.setOnItemClickListener(youTubeListener);
        youTubeListView.setFadingEdgeLength(0);
        youTubeListView.setCacheColorHint(0);
        youTubeListView.setDividerHeight(getResources().getInteger(R.integer.divider_height_value));
        // The request starts only after the adapter and empty text are assigned, because the
        // callbacks use both.
        getYouTubeListing();
        return view;
    }

    private void getYouTubeListing() {
        // progressBar1 is inherited and goes to the API client with the request; each result path
        // below hides it.
        setProgressDialog();
        HashMap<String, String> youTubeListMap = ApiParameters.getYouTubeListingMap(getActivity(), categoryId);
        ApiClient.ModuleManagement.getYouTubeListing(getActivity(), progressBar1, youTubeListMap, this);
    }

    @Override
    public void onSuccess(Object object) {
        try {
            // instanceof is false for null, so any result that is not a YouTubeVideoListModel,
            // null included, goes to the error branch.
            if (object != null && object instanceof YouTubeVideoListModel) {
                progressBar1.setProgressVisibility(View.INVISIBLE);
                YouTubeVideoListModel youTubeVideoListModel = (YouTubeVideoListModel) object;
                // addObjects adds to the adapter; the empty text appears only if the adapter still
                // has no items afterwards.
                youTubeListAdapter.addObjects(youTubeVideoListModel.getInfo());
                if (youTubeListAdapter.getCount() == 0) {
                    empty_text_view.setVisibility(View.VISIBLE);
                }
            } else {
                progressBar1.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(getActivity());
            }
        } catch (Exception e) {
            progressBar1.setProgressVisibility(View.INVISIBLE);
            ApiClient.showErrorDialog(getActivity());
        }
    }

    @Override
    public void onError(RestError re) {
        progressBar1.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(getActivity());
    }


    AdapterView.OnItemClickListener youTubeListener= new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {


            // Items of YouTubeVideoListAdapter are cast to VideoModel; the click position indexes
            // the adapter directly.
            VideoModel videoModel=(VideoModel) youTubeListAdapter.getItem(position);

            try {
                // The player takes the video id of the link and its settings as extras.
                String videoId = videoModel.getVideoLink();
                // The extras match what YouTubePlayerActivity reads: "video_title_bar" "1" shows
                // the title, "video_control" "0" keeps the default player style, and "autoplay"
                // "1" makes it load and play instead of cue.
                Intent childInstance = new Intent(getActivity(), YouTubePlayerActivity.class);
                childInstance.putExtra("developer_key", getString(R.string.youtube_developer_key));
                childInstance.putExtra("video_id", LiveStreamUtility.getVideoId(videoId));
                childInstance.putExtra("video_title", videoModel.getVideoTitle());
                childInstance.putExtra("video_title_bar", "1");
                childInstance.putExtra("video_control", "0");
                childInstance.putExtra("autoplay", "1");
                startActivity(childInstance);
            } catch (Exception e) {
                // Any failure while building the intent is only printed, so the tap has no visible
                // effect.
                e.printStackTrace();
            }


        }
    };

}
