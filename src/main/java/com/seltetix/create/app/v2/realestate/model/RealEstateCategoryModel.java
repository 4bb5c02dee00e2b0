/*
 * Holds one parsed category row, filled by Gson and read only through the getters.
 */
package com.seltetix.create.app.v2.realestate.model;

import com.google.gson.annotations.SerializedName;

/**
 * One property category; id 0 is the "others" bucket.
 */
public class RealEstateCategoryModel {

    /**
     * Reads category_id as an int. A missing key leaves 0, which is the same id as the others
     * bucket.
     */
    @SerializedName("category_id")
    private int categoryId;
    private String name;
    private String icon;

    public int getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
