/*
 * Gson fills the two strings from the JSON keys "video_title" and "video_link"; the list adapter
 * shows only the title.
 */
package com.seltetix.create.app.v2.youtube.model;

import com.google.gson.annotations.SerializedName;

/**
 * One configured YouTube video of a category.
 */
public class VideoModel {

    @SerializedName("video_title")
    private String videoTitle;
    @SerializedName("video_link")
    private String videoLink;

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoLink() {
        return videoLink;
    }
}
