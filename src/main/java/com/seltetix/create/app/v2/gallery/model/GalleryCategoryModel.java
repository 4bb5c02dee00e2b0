package com.seltetix.create.app.v2.gallery.model;

import com.google.gson.annotations.SerializedName;

/**
 * One image-gallery category; id 0 holds the images that have no category.
 */
public class GalleryCategoryModel {

    /**
     * An Integer, null when the key is missing; the category list compares it with 0.
     */
    @SerializedName("category_id")
    private Integer categoryId;
    private String name;
    private String icon;

    public Integer getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
