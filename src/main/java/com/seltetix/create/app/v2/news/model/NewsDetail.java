package com.seltetix.create.app.v2.news.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of getNewsDetail: the article and the related articles.
 */
public class NewsDetail {

    private LatestNews info;
    @SerializedName("related_news")
    private ArrayList<LatestNews> relatedNews;

    public LatestNews getInfo() {
        return info;
    }

    public ArrayList<LatestNews> getRelatedNews() {
        return relatedNews;
    }
}
