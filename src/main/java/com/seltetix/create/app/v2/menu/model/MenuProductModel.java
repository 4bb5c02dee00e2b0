/*
 * Holds one menu product as Gson parses it; product_name maps onto productName, and the other keys
 * match the field names.
 */
package com.seltetix.create.app.v2.menu.model;

import com.google.gson.annotations.SerializedName;

/**
 * One menu product: id, name, list image, price and HTML description.
 */
public class MenuProductModel {

    private String id;
    @SerializedName("product_name")
    private String productName;
    private String image;
    /**
     * The price stays the String that was sent, so any formatting or arithmetic is left to the
     * caller.
     */
    private String price;
    private String description;

    public String getId() {
        return id;
    }

    public String getProductName() {
        return productName;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }
}
