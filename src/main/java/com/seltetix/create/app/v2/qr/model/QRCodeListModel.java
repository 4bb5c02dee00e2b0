package com.seltetix.create.app.v2.qr.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of applySecretCode: the reward again, with counter as the result code: "201" no more
 * stamps allowed, "202" redeemed, "203" not allowed now, otherwise the device's new stamp count.
 */
public class QRCodeListModel {

    private String status;
    /**
     * Null when the answer carries no info.
     */
    private Info info;

    public String getStatus() {
        return status;
    }

    public Info getInfo() {
        return info;
    }

    public static class Info {
        @SerializedName("secret_code")
        private String secretCode;
        @SerializedName("promo_image")
        private String promoImage;
        /**
         * Text, not a number, so parse it before comparing it with counter.
         */
        @SerializedName("max_num")
        private String maxNum;
        @SerializedName("reward_description")
        private String rewardDescription;
        /**
         * Also text. Compare it against the result codes in the class comment before parsing it as
         * a count.
         */
        private String counter;

        public String getSecretCode() {
            return secretCode;
        }

        public String getPromoImage() {
            return promoImage;
        }

        public String getMaxNum() {
            return maxNum;
        }

        public String getRewardDescription() {
            return rewardDescription;
        }

        public String getCounter() {
            return counter;
        }
    }
}
