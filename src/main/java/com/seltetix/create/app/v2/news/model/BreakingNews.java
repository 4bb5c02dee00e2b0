/*
 * Holds one ticker title, which Gson fills from the breaking_news_title JSON key; the getter
 * returns it unchanged.
 */
package com.seltetix.create.app.v2.news.model;

import com.google.gson.annotations.SerializedName;

/**
 * One title of the breaking-news ticker.
 */
public class BreakingNews {

    @SerializedName("breaking_news_title")
    private String breakingNewsTitle;

    public String getBreakingNewsTitle() {
        return breakingNewsTitle;
    }
}
