package com.seltetix.create.app.v2.restaurant.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the order submit call: status "1" with the new order number and a message.
 */
public class FoodOrderSubmittedModel {

    /**
     * Holds "1" on success. Use "1".equals(status) so that a missing status counts as failure.
     */
    private String status;
    private String message;
    private Info info;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Info getInfo() {
        return info;
    }

    public static class Info {
        @SerializedName("order_number")
        private String orderNumber;
        /**
         * Info carries its own message, separate from the top-level one.
         */
        private String message;

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getMessage() {
            return message;
        }
    }
}
