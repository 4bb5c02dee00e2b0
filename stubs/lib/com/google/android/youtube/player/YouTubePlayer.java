// Stand-in for the YouTube Android Player API's player interface.
package com.google.android.youtube.player;

/**
 * Declares only four of the API's many player methods.
 */
public interface YouTubePlayer {

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    enum PlayerStyle { DEFAULT, CHROMELESS }

    void loadVideo(String videoId);

    void cueVideo(String videoId);

    void setFullscreen(boolean fullscreen);

    void setPlayerStyle(PlayerStyle style);
}
