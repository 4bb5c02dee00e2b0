/*
 * Maps the order history answer into a read-only tree: a list of orders, each with its amounts,
 * taxes and lines. Everything arrives as text, including quantities and prices, so screens parse
 * numbers themselves and compare booking_status as a string. The classes are static nested so Gson
 * can build them without an outer instance. There are no setters, as only Gson fills them.
 */
package com.seltetix.create.app.v2.restaurant.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the order history call: the device's past food orders. Booking status "0" pending,
 * "1" confirmed, "2" cancelled, "3" completed.
 */
public class FoodOrderHistoryModel {

    /**
     * Stays null when the answer has no info key, so callers check it before looping.
     */
    private List<Info> info;

    public List<Info> getInfo() {
        return info;
    }

    public static class Info {
        @SerializedName("order_number")
        private String orderNumber;
        @SerializedName("created_at")
        private String createdAt;
        @SerializedName("booking_status")
        private String bookingStatus;
        @SerializedName("sub_total")
        private String subTotal;
        @SerializedName("delivery_charges")
        private String deliveryCharges;
        /**
         * No JSON name is given, so the key is "discount" as written.
         */
        private String discount;
        @SerializedName("total_price")
        private String totalPrice;
        @SerializedName("currency_code")
        private String currencyCode;
        /**
         * Each order carries its own tax list and line list. Either list is null when its key is
         * missing.
         */
        private List<Tax> taxes;
        private List<Order> orders;

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getBookingStatus() {
            return bookingStatus;
        }

        public String getSubTotal() {
            return subTotal;
        }

        public String getDeliveryCharges() {
            return deliveryCharges;
        }

        public String getDiscount() {
            return discount;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getCurrencyCode() {
            return currencyCode;
        }

        public List<Tax> getTaxes() {
            return taxes;
        }

        public List<Order> getOrders() {
            return orders;
        }
    }

    public static class Tax {
        @SerializedName("tax_name")
        private String taxName;
        @SerializedName("tax_percent")
        private String taxPercent;
        @SerializedName("tax_total")
        private String taxTotal;

        public String getTaxName() {
            return taxName;
        }

        public String getTaxPercent() {
            return taxPercent;
        }

        public String getTaxTotal() {
            return taxTotal;
        }
    }

    public static class Order {
        @SerializedName("item_name")
        private String itemName;
        /**
         * Text here, unlike the int count of cart rows, so it must be parsed before any
         * arithmetic.
         */
        private String quantity;
        @SerializedName("size_price")
        private String sizePrice;

        public String getItemName() {
            return itemName;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getSizePrice() {
            return sizePrice;
        }
    }
}
