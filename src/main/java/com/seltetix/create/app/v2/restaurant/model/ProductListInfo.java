/*
 * Maps one dish of the product list and its sizes. The dish fields are read-only and filled by
 * Gson. Attribute has setters, and the same type also fills FoodLocalCartModel's size list, so one
 * object can be edited in place.
 */
package com.seltetix.create.app.v2.restaurant.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One dish with its sizes. An Attribute is one size with its price and, in the cart, its count.
 */
public class ProductListInfo {

    @SerializedName("item_id")
    private String itemId;
    @SerializedName("item_name")
    private String itemName;
    private String description;
    @SerializedName("item_image")
    private String itemImage;
    @SerializedName("food_type")
    private String foodType;
    @SerializedName("max_order")
    private String maxOrder;
    /**
     * The dish's sizes, in the order the answer lists them. The list is null when the key is
     * missing.
     */
    private List<Attribute> attribute;

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getDescription() {
        return description;
    }

    public String getItemImage() {
        return itemImage;
    }

    public String getFoodType() {
        return foodType;
    }

    public String getMaxOrder() {
        return maxOrder;
    }

    public List<Attribute> getAttribute() {
        return attribute;
    }

    /**
     * Inner rather than static, so code outside builds one only through an existing
     * ProductListInfo instance. The size id can be null, and FoodLocalCartModel's lookup skips
     * such sizes.
     */
    public class Attribute {
        @SerializedName("size_id")
        private String sizeId;
        @SerializedName("size_name")
        private String sizeName;
        @SerializedName("size_price")
        private String sizePrice;
        @SerializedName("default_price")
        private String defaultPrice;
        /**
         * Has no JSON name, so it is read and written as "quantity". It stays 0 when the answer
         * omits it.
         */
        private int quantity;
        /**
         * Written as "absent". It is false unless the JSON or a caller sets it.
         */
        private boolean absent;

        public String getSizeId() {
            return sizeId;
        }

        public void setSizeId(String sizeId) {
            this.sizeId = sizeId;
        }

        public String getSizeName() {
            return sizeName;
        }

        public void setSizeName(String sizeName) {
            this.sizeName = sizeName;
        }

        public String getSizePrice() {
            return sizePrice;
        }

        public void setSizePrice(String sizePrice) {
            this.sizePrice = sizePrice;
        }

        public String getDefaultPrice() {
            return defaultPrice;
        }

        public void setDefaultPrice(String defaultPrice) {
            this.defaultPrice = defaultPrice;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public boolean isAbsent() {
            return absent;
        }

        public void setAbsent(boolean absent) {
            this.absent = absent;
        }
    }
}
