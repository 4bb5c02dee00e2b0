/*
 * Gson model filled by reflection, with sort_order mapped onto sortOrder. The id is a boxed
 * Integer, so it stays null when the JSON has none.
 */
package com.seltetix.create.app.v2.aroundus.model;

import com.google.gson.annotations.SerializedName;

/**
 * One around-us category; id 0 is the "others" bucket.
 */
public class AroundUsCategoryModel {

    private Integer id;
    private String name;
    @SerializedName("sort_order")
    private int sortOrder;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSortOrder() {
        return sortOrder;
    }
}
