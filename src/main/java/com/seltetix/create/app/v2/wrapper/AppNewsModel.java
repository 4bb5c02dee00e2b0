/*
 * Bundles the three lists of the news home. Each list starts empty and is returned by its getter
 * as the same object, so adding to a list through a getter changes the model itself.
 */
package com.seltetix.create.app.v2.wrapper;

import com.seltetix.create.app.v2.news.model.BreakingNews;
import com.seltetix.create.app.v2.news.model.LatestNews;
import com.seltetix.create.app.v2.news.model.NewsCategory;

import java.util.ArrayList;

/** The news home of the news layout: breaking news, latest news and the category tree. */
public class AppNewsModel {

    private ArrayList<BreakingNews> breakingNews = new ArrayList<>();
    private ArrayList<LatestNews> latestNews = new ArrayList<>();
    /**
     * Holds the top-level category entries; any nesting is carried inside NewsCategory.
     */
    private ArrayList<NewsCategory> newsCategory = new ArrayList<>();

    public ArrayList<BreakingNews> getBreakingNews() {
        return breakingNews;
    }

    public ArrayList<LatestNews> getLatestNews() {
        return latestNews;
    }

    public ArrayList<NewsCategory> getNewsCategory() {
        return newsCategory;
    }
}
