package com.seltetix.create.app.v2.restaurant.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the coupon check (food and e-store): status "1" with the discount terms, or "0" with
 * an error. Discount type "0" is a flat amount, "1" a percentage.
 */
public class FoodCouponModel {

    /**
     * "1" for success, "0" with error set. Info is only read on "1".
     */
    private String status;
    private String error;
    private Info info;

    public String getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }

    public Info getInfo() {
        return info;
    }

    public static class Info {
        @SerializedName("coupon_id")
        private String couponId;
        /**
         * Text that is "0" for a flat amount or "1" for a percentage.
         */
        @SerializedName("discount_type")
        private String discountType;
        @SerializedName("discount_amount")
        private String discountAmount;
        /**
         * All amounts come as strings and have to be parsed before any discount arithmetic.
         */
        @SerializedName("max_discount_available")
        private String maxDiscountAvailable;

        public String getCouponId() {
            return couponId;
        }

        public String getDiscountType() {
            return discountType;
        }

        public String getDiscountAmount() {
            return discountAmount;
        }

        public String getMaxDiscountAvailable() {
            return maxDiscountAvailable;
        }
    }
}
