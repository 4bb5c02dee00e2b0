/*
 * Maps the settings answer into one Info object that checkout screens read: delivery limits and
 * charges, self-pickup options, payment switches with their account fields, and a tax list. Every
 * value is a string, so flags are tested with string equality and amounts are parsed by the
 * caller. There are only getters, and Gson fills the fields from the JSON keys named in the
 * annotations.
 */
package com.seltetix.create.app.v2.restaurant.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the settings call: the ordering settings of one food ordering module. Flags are "1"
 * for on.
 */
public class FoodOrderSettingModel {

    /**
     * Null when the answer lacks info, so every getter chain needs that check first.
     */
    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        @SerializedName("minimum_delivery_amount")
        private String minimumDeliveryAmount;
        @SerializedName("minimum_delivery_time")
        private String minimumDeliveryTime;
        @SerializedName("delivery_charges")
        private String deliveryCharges;
        @SerializedName("free_delivery_amount")
        private String freeDeliveryAmount;
        /**
         * A missing key leaves this null, so putting the literal on the left, as in
         * "1".equals(flag), avoids a NullPointerException. The same holds for each flag below.
         */
        @SerializedName("is_self_pickup")
        private String isSelfPickup;
        @SerializedName("self_pickup_delay_time")
        private String selfPickupDelayTime;
        @SerializedName("cash_on_delivery")
        private String cashOnDelivery;
        @SerializedName("paypal")
        private String payPal;
        @SerializedName("paypal_business_id")
        private String paypalBusinessId;
        @SerializedName("is_eghl")
        private String isEghl;
        @SerializedName("merchant_id")
        private String merchantId;
        @SerializedName("merchant_password")
        private String merchantPassword;
        @SerializedName("is_vmoney")
        private String isVmoney;
        /**
         * Taxes to apply to the order. The list is null when absent, so it is checked before use.
         */
        private List<Taxes> taxes;

        public String getMinimumDeliveryAmount() {
            return minimumDeliveryAmount;
        }

        public String getMinimumDeliveryTime() {
            return minimumDeliveryTime;
        }

        public String getDeliveryCharges() {
            return deliveryCharges;
        }

        public String getFreeDeliveryAmount() {
            return freeDeliveryAmount;
        }

        public String getIsSelfPickup() {
            return isSelfPickup;
        }

        public String getSelfPickupDelayTime() {
            return selfPickupDelayTime;
        }

        public String getCashOnDelivery() {
            return cashOnDelivery;
        }

        public String getPayPal() {
            return payPal;
        }

        public String getPaypalBusinessId() {
            return paypalBusinessId;
        }

        public String getIsEghl() {
            return isEghl;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public String getMerchantPassword() {
            return merchantPassword;
        }

        public String getIsVmoney() {
            return isVmoney;
        }

        public List<Taxes> getTaxes() {
            return taxes;
        }
    }

    public class Taxes {
        @SerializedName("tax_name")
        private String taxName;
        /**
         * A text value under tax_price, the same key FoodOrderSubmitModel.Taxes writes, so it can
         * be passed on unchanged.
         */
        @SerializedName("tax_price")
        private String taxPrice;

        public String getTaxName() {
            return taxName;
        }

        public String getTaxPrice() {
            return taxPrice;
        }
    }
}
