/*
 * Holds the parsed availability answer: a list with one Info per dish. Each Info has its own
 * available flag and a list of per-size flags keyed by size_id.
 */
package com.seltetix.create.app.v2.restaurant.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the availability check: per cart dish, whether it and each of its sizes can be ordered.
 */
public class FoodAvaialableModel {

    private List<Info> info;

    public List<Info> getInfo() {
        return info;
    }

    public static class Info {
        @SerializedName("item_id")
        private String itemId;
        /**
         * A boolean stays false when the answer omits it, so a missing flag reads as unavailable.
         */
        private boolean available;
        private List<Attribute> attribute;

        public String getItemId() {
            return itemId;
        }

        public boolean getAvailable() {
            return available;
        }

        public List<Attribute> getAttribute() {
            return attribute;
        }
    }

    public static class Attribute {
        @SerializedName("size_id")
        private String sizeId;
        /**
         * The same default applies here: an absent flag makes the size read as unavailable.
         */
        private boolean available;

        public String getSizeId() {
            return sizeId;
        }

        public boolean getAvailable() {
            return available;
        }
    }
}
