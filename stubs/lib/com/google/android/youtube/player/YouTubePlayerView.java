// Stand-in for the YouTube Android Player API's YouTubePlayerView: it plays nothing remote; the
// player it hands out shows which video is loaded or cued and in which style.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Hands initialize's listener a player at once, ignoring the developer key, and the player only
 * writes the video id as text; the YouTube API connects to its service first.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final TextView screen;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        screen = new TextView(context);
        screen.setTextColor(Color.WHITE);
        screen.setGravity(Gravity.CENTER);
        addView(screen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            private String state = "";
            private PlayerStyle style = PlayerStyle.DEFAULT;

            public void loadVideo(String videoId) {
                state = "Playing video " + videoId;
                update();
            }

            public void cueVideo(String videoId) {
                state = "Video " + videoId;
                update();
            }

            public void setFullscreen(boolean fullscreen) {
                if (fullscreen) {
                    getLayoutParams().width = LayoutParams.MATCH_PARENT;
                    getLayoutParams().height = LayoutParams.MATCH_PARENT;
                    requestLayout();
                }
            }

            public void setPlayerStyle(PlayerStyle style) {
                this.style = style;
                update();
            }

            private void update() {
                screen.setText(state + (style == PlayerStyle.DEFAULT ? "" : " (" + style.name().toLowerCase() + ")"));
            }
        }, false);
    }
}
