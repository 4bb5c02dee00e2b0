package com.seltetix.create.app.v2.yt_live_streaming.yt_live_utils;

import android.net.Uri;

import com.seltetix.create.app.v2.yt_live_streaming.models.ChannelVideoListModel;
import com.seltetix.create.app.v2.yt_live_streaming.models.SeparateDataModel;

import java.util.ArrayList;

public class LiveStreamUtility {

    /**
     * Flattens a channel search answer into list rows; null or item-less answers give an empty list.
     */
    public static ArrayList<SeparateDataModel> getVideoList(ChannelVideoListModel model) {
        ArrayList<SeparateDataModel> list = new ArrayList<>();
        // A null answer or null items give an empty list rather than null.
        if (model == null || model.getItems() == null) {
            return list;
        }
        for (ChannelVideoListModel.Item item : model.getItems()) {
            // Each item must carry a snippet and an id; an item without them throws.
            ChannelVideoListModel.Snippet snippet = item.getSnippet();
            String thumb = snippet.getThumbnails() != null && snippet.getThumbnails().getHigh() != null
                    ? snippet.getThumbnails().getHigh().getUrl() : null;
            list.add(new SeparateDataModel(item.getId().getVideoId(), snippet.getTitle(),
                    snippet.getDescription(), snippet.getPublishedAt(), thumb));
        }
        return list;
    }

    /**
     * The video id of a YouTube link ("watch?v=ID", "youtu.be/ID", "embed/ID"), or the text itself
     * when it is already a bare id.
     */
    public static String getVideoId(String link) {
        // The link must not be null. Surrounding spaces are dropped before parsing.
        Uri uri = Uri.parse(link.trim());
        // A bare id such as "abc123" parses with no host and is returned trimmed.
        if (uri.getHost() == null) {
            return link.trim();
        }
        String v = uri.getQueryParameter("v");
        return v != null ? v : uri.getLastPathSegment();
    }
}
