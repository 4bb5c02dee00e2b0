/*
 * Plain Gson target with getters only. getInfo returns null when the answer has no info object,
 * and status and message stay the server's raw strings.
 */
package com.seltetix.create.app.v2.estore.model;

import com.google.gson.annotations.SerializedName;

/** Answer of getEstoreProductOrderInfo: status "1" and the new order's id, or a message. */
public class EstoreOrderDetailModel {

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
        @SerializedName("order_id")
        private String orderId;

        public String getOrderId() {
            return orderId;
        }
    }
}
