/*
 * Holds the parsed live-streaming settings under info. Gson maps the snake_case JSON keys to
 * fields through @SerializedName. The developer key and channel id build the video page requests,
 * and the remaining flags go to the player as the strings received.
 */
package com.seltetix.create.app.v2.yt_live_streaming.models;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of getLiveStreamingData: the channel and player settings of the live-streaming module.
 */
public class YouTubeLiveDataModel {

    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        @SerializedName("developer_key")
        private String developerKey;
        @SerializedName("channel_id")
        private String channelId;
        @SerializedName("video_title_bar")
        private String videoTitleBar;
        @SerializedName("video_control")
        private String videoControl;
        /**
         * Needs no annotation because its JSON key is the field name itself.
         */
        private String autoplay;
        @SerializedName("autoplay_muted")
        private String autoplayMuted;

        public String getDeveloperKey() {
            return developerKey;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getVideoTitleBar() {
            return videoTitleBar;
        }

        public String getVideoControl() {
            return videoControl;
        }

        public String getAutoplay() {
            return autoplay;
        }

        public String getAutoplayMuted() {
            return autoplayMuted;
        }
    }
}
