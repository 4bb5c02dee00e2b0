package com.seltetix.create.app.v2.settings.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the payment status call: "success" when the call went through, and the order's
 * payment status.
 */
public class PaymentSuccessResponseModel {

    /**
     * success only says the call went through. The order's own outcome is in info.paymentStatus,
     * so check both.
     */
    private String success;
    private Info info;

    public String getSuccess() {
        return success;
    }

    public Info getInfo() {
        return info;
    }

    public static class Info {
        @SerializedName("payment_status")
        private String paymentStatus;

        public String getPaymentStatus() {
            return paymentStatus;
        }
    }
}
