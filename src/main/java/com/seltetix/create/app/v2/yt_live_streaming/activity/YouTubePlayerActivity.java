/*
 * Plays one YouTube video with the YouTube Android Player API and takes all its settings from
 * string intent extras. onCreate reads the extras, shows or hides the title, and starts
 * asynchronous player initialisation with the developer key. The player then calls
 * onInitializationSuccess, which uses the same extras to choose between loading and cueing and to
 * set the player style. Every flag counts as on only when it equals "1".
 */
package com.seltetix.create.app.v2.yt_live_streaming.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.seltetix.create.app.v2.R;

public class YouTubePlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * These fields are set in onCreate and read in the initialisation callback, carrying the
     * extras across the asynchronous setup.
     */
    private String developerKey, videoTitle, videoId, videoTitleBar, videoControl, autoPlayVideo, autoPlayMuted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_youtube_player_view);

        YouTubePlayerView youTubeView = (YouTubePlayerView) findViewById(R.id.youtubeView);
        TextView videotitleTV = findViewById(R.id.tv_video_title);

        if (getIntent() != null) {
            developerKey = getIntent().getStringExtra("developer_key");
            videoTitle = getIntent().getStringExtra("video_title");
            videoId = getIntent().getStringExtra("video_id");
            videoTitleBar = getIntent().getStringExtra("video_title_bar");
            videoControl = getIntent().getStringExtra("video_control");
            autoPlayVideo = getIntent().getStringExtra("autoplay");
            autoPlayMuted = getIntent().getStringExtra("autoplay_muted");
        }

        // The title shows only for the flag "1" with a non-empty title: "1" with an empty title
        // hides it, as does "0" with any title.
        if (videoTitleBar.equals("1") && !TextUtils.isEmpty(videoTitle)) {
            videotitleTV.setVisibility(View.VISIBLE);
            videotitleTV.setText(videoTitle);
        } else {
            videotitleTV.setVisibility(View.GONE);
        }
        // Initialisation is asynchronous; its outcome comes back to this activity through the
        // OnInitializedListener methods.
        youTubeView.initialize(developerKey, this);

    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
        // loadVideo loads the video and starts playback; cueVideo only prepares it, so playback
        // waits for the user.
        if (autoPlayVideo.equals("1")) {
            youTubePlayer.loadVideo(videoId);
        } else {
            // Only cue when the player was not restored with a video already loaded
            if (!b) {
                youTubePlayer.cueVideo(videoId);
            }
        }

        // "1" switches to fullscreen with the chromeless style, which hides the player controls;
        // the video list fragment sends "0".
        if (videoControl.equals("1")) {
            youTubePlayer.setFullscreen(true);
            youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

    }
}
