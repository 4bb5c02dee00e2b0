/*
 * Mirrors one page of channel search results as parsed from JSON: the token of the next page and a
 * list of items. Each item nests the video id under id, and the title, description, publish time
 * and thumbnails under snippet. The types only have getters, so their values arrive by
 * deserialisation by field name.
 */
package com.seltetix.create.app.v2.yt_live_streaming.models;

import java.util.ArrayList;

/**
 * Answer of getChannelVideoList, in the shape of a YouTube Data API search: one page of a
 * channel's videos and the token of the next page.
 */
public class ChannelVideoListModel {

    /**
     * The completed tab asks for another page only while this is non-empty.
     */
    private String nextPageToken;
    private ArrayList<Item> items;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public ArrayList<Item> getItems() {
        return items;
    }

    public static class Item {
        private Id id;
        private Snippet snippet;

        public Id getId() {
            return id;
        }

        public Snippet getSnippet() {
            return snippet;
        }
    }

    public static class Id {
        private String videoId;

        public String getVideoId() {
            return videoId;
        }
    }

    public static class Snippet {
        private String title;
        private String description;
        private String publishedAt;
        private Thumbnails thumbnails;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getPublishedAt() {
            return publishedAt;
        }

        public Thumbnails getThumbnails() {
            return thumbnails;
        }
    }

    public static class Thumbnails {
        /**
         * Only the high entry is read; getVideoList leaves the row's thumbnail null when it is
         * missing.
         */
        private Thumbnail high;

        public Thumbnail getHigh() {
            return high;
        }
    }

    public static class Thumbnail {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
