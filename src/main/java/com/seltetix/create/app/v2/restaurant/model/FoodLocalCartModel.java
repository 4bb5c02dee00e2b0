/*
 * Holds one cart dish with its chosen sizes, and lets callers find or drop a size by its id. Both
 * lookups walk the attribute list in order, so setAttribute must first be given a non-null list,
 * or they throw NullPointerException.
 */
package com.seltetix.create.app.v2.restaurant.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One dish in the device's cart, with one attribute per chosen size. Its JSON names are those of
 * FoodCheckAvailModel, which is made from it by a Gson round trip.
 */
public class FoodLocalCartModel {

    @SerializedName("item_id")
    private String itemId;
    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("item_name")
    private String itemName;
    @SerializedName("food_type")
    private String foodType;
    @SerializedName("max_order")
    private String maxOrder;
    /**
     * No JSON name is set, so Gson uses the field name. With no getter, the value leaves the class
     * only through serialization.
     */
    private boolean available;
    private List<ProductListInfo.Attribute> attribute;

    /**
     * Returns the first size whose id equals sizeId, or null when none matches. Sizes with a null
     * id are skipped, so passing null also yields null.
     */
    public ProductListInfo.Attribute getAttributeById(String sizeId) {
        for (ProductListInfo.Attribute a : attribute) {
            if (a.getSizeId() != null && a.getSizeId().equals(sizeId)) {
                return a;
            }
        }
        return null;
    }

    public void removeAttributeById(String sizeId) {
        // Removes by identity, since Attribute keeps Object.equals. With no match, the list is
        // asked to remove null, which leaves a list without null entries unchanged.
        attribute.remove(getAttributeById(sizeId));
    }

    public List<ProductListInfo.Attribute> getAttribute() {
        return attribute;
    }

    public void setAttribute(List<ProductListInfo.Attribute> attribute) {
        this.attribute = attribute;
    }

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

    public String getMaxOrder() {
        return maxOrder;
    }

    public void setMaxOrder(String maxOrder) {
        this.maxOrder = maxOrder;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
