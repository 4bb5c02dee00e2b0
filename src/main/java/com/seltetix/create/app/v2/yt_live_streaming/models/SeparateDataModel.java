/*
 * Holds one video in the flat form a list row uses: id, title, description, time text and
 * thumbnail URL, fixed at construction.
 */
package com.seltetix.create.app.v2.yt_live_streaming.models;

/**
 * One channel video flattened for a list row.
 */
public class SeparateDataModel {

    private final String videoId;
    private final String title;
    private final String description;
    /**
     * Carries the publish time exactly as the search answer gave it, unformatted.
     */
    private final String time;
    /**
     * Null when the search item had no high thumbnail.
     */
    private final String thumbUrl;

    public SeparateDataModel(String videoId, String title, String description, String time, String thumbUrl) {
        this.videoId = videoId;
        this.title = title;
        this.description = description;
        this.time = time;
        this.thumbUrl = thumbUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getTime() {
        return time;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }
}
