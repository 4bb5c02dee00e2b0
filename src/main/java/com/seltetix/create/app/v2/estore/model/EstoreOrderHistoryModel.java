/*
 * Gson maps the answer's info array into Info orders, each of which holds its own Item lines. The
 * date, status, total, quantities and prices all stay as the server's strings, so display code
 * formats them itself.
 */
package com.seltetix.create.app.v2.estore.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Answer of getEstoreOrderHistory: the orders of the user (or of this device for a guest). */
public class EstoreOrderHistoryModel {

    /**
     * The initializer survives when the key is missing from the answer, so callers get an empty
     * list; an explicit null in the JSON would still replace it.
     */
    private ArrayList<Info> info = new ArrayList<>();

    public ArrayList<Info> getInfo() {
        return info;
    }

    public static class Info {
        @SerializedName("order_id")
        private String orderId;
        @SerializedName("order_date")
        private String orderDate;
        private String status;
        @SerializedName("grand_total")
        private String grandTotal;
        private ArrayList<Item> items = new ArrayList<>();

        public String getOrderId() {
            return orderId;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public String getStatus() {
            return status;
        }

        public String getGrandTotal() {
            return grandTotal;
        }

        public ArrayList<Item> getItems() {
            return items;
        }
    }

    /**
     * Declared next to Info rather than inside it; Info.items is a list of this type.
     */
    public static class Item {
        @SerializedName("product_name")
        private String productName;
        private String quantity;
        private String price;

        public String getProductName() {
            return productName;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getPrice() {
            return price;
        }
    }
}
