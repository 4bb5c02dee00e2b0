package com.seltetix.create.app.v2.restaurant.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the store schedule call: whether the store is open at the asked time and whether
 * coupons are on.
 */
public class FoodStoreAvailableModel {

    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        /**
         * Both flags default to false when missing, so the store counts as closed and coupons as
         * off unless the answer says otherwise.
         */
        @SerializedName("is_store_available")
        private boolean isStoreAvailable;
        @SerializedName("is_coupon")
        private boolean isCoupon;

        public boolean getIsStoreAvailable() {
            return isStoreAvailable;
        }

        public boolean getIsCoupon() {
            return isCoupon;
        }
    }
}
