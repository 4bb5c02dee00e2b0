/*
 * Holds one menu category as Gson reads it, with item_name and item_image mapped onto fields; the
 * getters return the parsed values unchanged.
 */
package com.seltetix.create.app.v2.menu.model;

import com.google.gson.annotations.SerializedName;

/**
 * One menu category; id 0 is the "others" bucket.
 */
public class MenuCategoryModel {

    /**
     * Boxed Integer, so it stays null when the JSON has no id.
     */
    private Integer id;
    @SerializedName("item_name")
    private String itemName;
    @SerializedName("item_image")
    private String itemImage;

    public Integer getId() {
        return id;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemImage() {
        return itemImage;
    }
}
