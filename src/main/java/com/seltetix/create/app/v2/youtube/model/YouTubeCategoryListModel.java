package com.seltetix.create.app.v2.youtube.model;

import java.util.ArrayList;

/**
 * Answer of getYouTubeCategories: status "1" and the module's categories.
 */
public class YouTubeCategoryListModel {

    /**
     * "1" means the categories in info are valid.
     */
    private String status;
    private ArrayList<CategoryModel> info;

    public String getStatus() {
        return status;
    }

    public ArrayList<CategoryModel> getInfo() {
        return info;
    }
}
