package com.seltetix.create.app.v2.restaurant.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One cart dish as sent to the availability check: its id and the ids of its chosen sizes.
 */
public class FoodCheckAvailModel {

    /**
     * No getters. This is only ever filled by Gson from a cart entry, and it drops every cart
     * field except these ids.
     */
    @SerializedName("item_id")
    private String itemId;
    private List<Attribute> attribute;

    public static class Attribute {
        @SerializedName("size_id")
        private String sizeId;
    }
}
