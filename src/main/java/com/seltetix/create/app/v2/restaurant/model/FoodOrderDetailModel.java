/*
 * Carries one dish in one size through the order screen: its identity, size, price and count, plus
 * the item's flags. Prices and the order limit stay as text, and only quantity is numeric. When
 * Gson copies this into an order row, item_id, category_id, item_name, size_id, size_name,
 * size_price and quantity carry over. Fields with no matching name there, such as available,
 * food_type or default_price, are dropped, because Gson ignores unknown keys while reading.
 */
package com.seltetix.create.app.v2.restaurant.model;

import com.google.gson.annotations.SerializedName;

/**
 * One cart row (a dish in one size) as shown on the order screen. Its JSON names are those of
 * FoodOrderSubmitModel.OrderModel, which is made from it by a Gson round trip.
 */
public class FoodOrderDetailModel {

    @SerializedName("item_id")
    private String itemId;
    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("item_name")
    private String itemName;
    @SerializedName("food_type")
    private String foodType;
    /**
     * A plain int, so a row made without a count reads 0 and is written as 0.
     */
    private int quantity;
    /**
     * Written as "available" since no name is given. The getter is named getAvailable, not
     * isAvailable, which does not matter to Gson because it reads fields directly.
     */
    private boolean available;
    @SerializedName("default_price")
    private String defaultPrice;
    @SerializedName("size_id")
    private String sizeId;
    @SerializedName("size_name")
    private String sizeName;
    @SerializedName("size_price")
    private String sizePrice;
    @SerializedName("max_order")
    private String maxOrder;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getFoodType() {
        return foodType;
    }

    public void setFoodType(String foodType) {
        this.foodType = foodType;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public boolean getAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getDefaultPrice() {
        return defaultPrice;
    }

    public void setDefaultPrice(String defaultPrice) {
        this.defaultPrice = defaultPrice;
    }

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

    public String getMaxOrder() {
        return maxOrder;
    }

    public void setMaxOrder(String maxOrder) {
        this.maxOrder = maxOrder;
    }
}
