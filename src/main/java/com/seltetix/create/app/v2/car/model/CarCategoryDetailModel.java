/*
 * Gson model filled by reflection. category_id maps onto an int, so a record without it reads as
 * 0, the same value as the "others" bucket.
 */
package com.seltetix.create.app.v2.car.model;

import com.google.gson.annotations.SerializedName;

/**
 * One car category; id 0 is the "others" bucket.
 */
public class CarCategoryDetailModel {

    @SerializedName("category_id")
    private int categoryId;
    private String name;
    private String image;

    public int getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
