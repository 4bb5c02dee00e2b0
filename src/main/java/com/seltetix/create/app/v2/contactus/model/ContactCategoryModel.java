/*
 * Gson model filled by reflection. The id is a String, so the "others" bucket is matched as "0",
 * and a missing id stays null.
 */
package com.seltetix.create.app.v2.contactus.model;

import com.google.gson.annotations.SerializedName;

/**
 * One contact category; id "0" is the "others" bucket.
 */
public class ContactCategoryModel {

    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("category_name")
    private String categoryName;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
