package com.seltetix.create.app.v2.youtube.model;

import com.google.gson.annotations.SerializedName;

/**
 * One YouTube category; id 0 holds the videos that have no category.
 */
public class CategoryModel {

    /**
     * An Integer, so a missing key leaves it null.
     */
    @SerializedName("category_id")
    private Integer categoryId;
    @SerializedName("category_name")
    private String categoryName;

    public Integer getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
