/*
 * Holds one article as Gson parses it, mapping snake_case keys onto camelCase fields; every value,
 * including the featured flag, stays a String.
 */
package com.seltetix.create.app.v2.news.model;

import com.google.gson.annotations.SerializedName;

/**
 * One news article: a row of the news lists, and with its HTML body the info of NewsDetail.
 */
public class LatestNews {

    private String id;
    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("relation_id")
    private String relationId;
    /**
     * Kept as the String sent by the server; this class never turns it into a boolean.
     */
    @SerializedName("is_featured")
    private String isFeatured;
    @SerializedName("news_title")
    private String newsTitle;
    private String image;
    @SerializedName("updated_date")
    private String updatedDate;
    /**
     * The list adapter reads only the title, date and image, so list rows do not depend on this
     * body.
     */
    private String news;

    public String getId() {
        return id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getRelationId() {
        return relationId;
    }

    public String getIsFeatured() {
        return isFeatured;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getImage() {
        return image;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public String getNews() {
        return news;
    }
}
