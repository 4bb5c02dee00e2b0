/*
 * Gson reads a product from the server's JSON. productId, availableQuantity, the two charges and
 * selectedQuantity are numbers, while price, discount, the other counts and the text fields stay
 * strings. The same objects are held in the shared cart list and in the product pages;
 * ProductListFragmentNew copies selectedQuantity and cartId from a cart line onto a product with
 * the same productId. grandTotal and isNotAvailable are transient, so Gson neither fills them from
 * the server nor writes them out.
 */
package com.seltetix.create.app.v2.estore.model;

import com.google.gson.annotations.SerializedName;

/**
 * A store product as the server sends it; in the cart it also carries the chosen quantity and,
 * for a signed-in user, the id of its server cart line.
 */
public class EstoreProductModel {

    /**
     * An int, so cart lines and listed products are matched with ==.
     */
    @SerializedName("product_id")
    private int productId;
    @SerializedName("product_name")
    private String productName;
    private String price;
    @SerializedName("cutomer_group_discount")
    private String cutomerGroupDiscount = "0";
    @SerializedName("available_quantity")
    private int availableQuantity;
    @SerializedName("total_quantity")
    private String totalQuantity;
    @SerializedName("sold_quantity")
    private String soldQuantity;
    @SerializedName("sort_order")
    private String sortOrder;
    @SerializedName("delivery_charges")
    private double deliveryCharges;
    @SerializedName("express_delivery_charges")
    private double expressDeliveryCharges;
    private String description;
    @SerializedName("product_category")
    private String productCategory;
    @SerializedName("product_image")
    private String productImage;
    private String weight;
    @SerializedName("selected_quantity")
    private int selectedQuantity;
    @SerializedName("cart_id")
    private String cartId;
    /**
     * Transient, so it is set only through setGrandTotal and never comes from or goes to the
     * server.
     */
    private transient double grandTotal;
    /**
     * Transient like grandTotal; it is written only through setIsNotAvailable.
     */
    private transient boolean isNotAvailable;

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCutomerGroupDiscount() {
        return cutomerGroupDiscount;
    }

    public void setCutomerGroupDiscount(String cutomerGroupDiscount) {
        this.cutomerGroupDiscount = cutomerGroupDiscount;
    }

    public int getAvailableQuantity() {
        return availableQuantity;
    }

    /**
     * Takes the server's string form and parses it, for example "3" becomes 3; text that is not a
     * whole number throws NumberFormatException.
     */
    public void setAvailableQuantity(String availableQuantity) {
        this.availableQuantity = Integer.parseInt(availableQuantity);
    }

    public String getTotalQuantity() {
        return totalQuantity;
    }

    public String getSoldQuantity() {
        return soldQuantity;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public double getDeliveryCharges() {
        return deliveryCharges;
    }

    public void setDeliveryCharges(double deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }

    public double getExpressDeliveryCharges() {
        return expressDeliveryCharges;
    }

    public void setExpressDeliveryCharges(double expressDeliveryCharges) {
        this.expressDeliveryCharges = expressDeliveryCharges;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public int getSelectedQuantity() {
        return selectedQuantity;
    }

    public void setSelectedQuantity(int selectedQuantity) {
        this.selectedQuantity = selectedQuantity;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public double getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(double grandTotal) {
        this.grandTotal = grandTotal;
    }

    public void setIsNotAvailable(boolean isNotAvailable) {
        this.isNotAvailable = isNotAvailable;
    }
}
