/*
 * Gson target holding a status string and an Info object with the store's account ids and
 * credentials for three payment services, all as strings. getInfo returns null when the answer has
 * no info object.
 */
package com.seltetix.create.app.v2.estore.model;

import com.google.gson.annotations.SerializedName;

/** Answer of getMerchantBusinessAccount: the store's payment accounts. */
public class EstorePaymentDetailModel {

    private String status;
    private Info info;

    public String getStatus() {
        return status;
    }

    public Info getInfo() {
        return info;
    }

    public static class Info {
        @SerializedName("paypal_business_id")
        private String paypalBusinessId;
        /**
         * The JSON key mixes digits and capitals, so SerializedName maps it onto a camel-case
         * field name.
         */
        @SerializedName("merchant_2C2P_id")
        private String merchant2C2PId;
        @SerializedName("merchant_2C2P_secret")
        private String merchant2C2PSecret;
        @SerializedName("eghl_merchant_id")
        private String eghlMerchantId;
        @SerializedName("eghl_merchant_password")
        private String eghlMerchantPassword;

        public String getPaypalBusinessId() {
            return paypalBusinessId;
        }

        public String getMerchant2C2PId() {
            return merchant2C2PId;
        }

        public String getMerchant2C2PSecret() {
            return merchant2C2PSecret;
        }

        public String getEghlMerchantId() {
            return eghlMerchantId;
        }

        public String getEghlMerchantPassword() {
            return eghlMerchantPassword;
        }
    }
}
