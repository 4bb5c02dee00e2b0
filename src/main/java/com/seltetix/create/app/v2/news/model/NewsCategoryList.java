package com.seltetix.create.app.v2.news.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of getNewsList: one page of articles and the number of pages.
 */
public class NewsCategoryList {

    private ArrayList<LatestNews> info;
    @SerializedName("total_page")
    private int totalPage;

    public ArrayList<LatestNews> getInfo() {
        return info;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
