/*
 * Gson body for the addToCart call: the application, app user, device and relation ids of the
 * caller, plus one Item describing the product. Item is an inner class rather than a static one,
 * so it is created through an existing request, as in request.new Item(). Every value is a string.
 * Fields without a SerializedName go out under their Java names: item, price, description and
 * weight.
 */
package com.seltetix.create.app.v2.estore.model;

import com.google.gson.annotations.SerializedName;

/** Body of addToCart: one product snapshot put into the signed-in user's server cart. */
public class AddCartRequest {

    @SerializedName("application_id")
    private String applicationId;
    @SerializedName("app_user_id")
    private String appUserId;
    @SerializedName("device_id")
    private String deviceId;
    @SerializedName("relation_id")
    private String relationId;
    /**
     * Sent under the key "item" and holds a single product, not a list.
     */
    private Item item;

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    /**
     * Because it is not static, each Item keeps a reference to the AddCartRequest it was created
     * from.
     */
    public class Item {
        @SerializedName("product_id")
        private String productId;
        @SerializedName("product_name")
        private String productName;
        private String price;
        @SerializedName("total_quantity")
        private String totalQuantity;
        @SerializedName("available_quantity")
        private String availableQuantity;
        /**
         * This key is spelled the same way as the one in EstoreProductModel, so values read from a
         * product can be put straight back here.
         */
        @SerializedName("cutomer_group_discount")
        private String customerGroupDiscount;
        @SerializedName("delivery_charges")
        private String deliveryCharges;
        @SerializedName("express_delivery_charges")
        private String expressDeliveryCharges;
        private String description;
        @SerializedName("product_category")
        private String productCategory;
        @SerializedName("product_image")
        private String productImage;
        private String weight;
        @SerializedName("sold_quantity")
        private String soldQuantity;
        @SerializedName("sort_order")
        private String sortOrder;
        /**
         * Held as a string here, while EstoreProductModel keeps an int, so callers convert it, for
         * example with String.valueOf.
         */
        @SerializedName("selected_quantity")
        private String selectedQuantity;

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setTotalQuantity(String totalQuantity) {
            this.totalQuantity = totalQuantity;
        }

        public void setAvailableQuantity(String availableQuantity) {
            this.availableQuantity = availableQuantity;
        }

        public void setCustomerGroupDiscount(String customerGroupDiscount) {
            this.customerGroupDiscount = customerGroupDiscount;
        }

        public void setDeliveryCharges(String deliveryCharges) {
            this.deliveryCharges = deliveryCharges;
        }

        public void setExpressDeliveryCharges(String expressDeliveryCharges) {
            this.expressDeliveryCharges = expressDeliveryCharges;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setProductCategory(String productCategory) {
            this.productCategory = productCategory;
        }

        public void setProductImage(String productImage) {
            this.productImage = productImage;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public void setSoldQuantity(String soldQuantity) {
            this.soldQuantity = soldQuantity;
        }

        public void setSortOrder(String sortOrder) {
            this.sortOrder = sortOrder;
        }

        public void setSelectedQuantity(String selectedQuantity) {
            this.selectedQuantity = selectedQuantity;
        }
    }
}
