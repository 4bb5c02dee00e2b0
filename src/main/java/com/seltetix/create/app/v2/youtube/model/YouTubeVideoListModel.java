package com.seltetix.create.app.v2.youtube.model;

import java.util.ArrayList;

/**
 * Answer of getYouTubeListing: the videos of one category.
 */
public class YouTubeVideoListModel {

    /**
     * Null when the answer has no info.
     */
    private ArrayList<VideoModel> info;

    public ArrayList<VideoModel> getInfo() {
        return info;
    }
}
