/*
 * Gson maps the verify answer onto this object. info holds one Info per product. coupon, currency
 * and EstoreSettings apply to the whole cart, and EstoreSettings nests the PaymentMethod flags and
 * the BankDetail account. Nothing here computes; each value is read back exactly as the server
 * sent it. Most amounts and flags arrive as strings, but the two delivery charges are doubles, so
 * callers parse the strings before any arithmetic and treat a null string as absent.
 */
package com.seltetix.create.app.v2.estore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of getEstoreVerifyItems: the current price, stock and charges of each asked product, and
 * the store's checkout settings.
 */
public class EstoreVerifyItemsModel {

    /**
     * Starts as an empty list, so getInfo is not null when the answer has no info key; an explicit
     * JSON null still replaces it with null.
     */
    private ArrayList<Info> info = new ArrayList<>();
    /**
     * A primitive, so it reads false when the key is absent.
     */
    private boolean coupon;
    private String currency;
    @SerializedName("estore_settings")
    private EstoreSettings estoreSettings;

    public ArrayList<Info> getInfo() {
        return info;
    }

    public boolean isCoupon() {
        return coupon;
    }

    public String getCurrency() {
        return currency;
    }

    public EstoreSettings getEstoreSettings() {
        return estoreSettings;
    }

    /**
     * One product's entry; productId identifies which product it describes.
     */
    public static class Info {
        @SerializedName("product_id")
        private String productId;
        /**
         * False when the key is absent, so a missing field reads as unavailable.
         */
        private boolean available;
        /**
         * A string, not a number: parse it before comparing it with a wanted quantity, and expect
         * null when the key is absent.
         */
        @SerializedName("available_quantity")
        private String availableQuantity;
        private String price;
        /**
         * The JSON key is spelled cutomer_group_discount and must stay exactly so, or Gson leaves
         * this field null.
         */
        @SerializedName("cutomer_group_discount")
        private String cutomerGroupDiscount;
        /**
         * Doubles default to 0.0 when the key is absent, unlike the string amounts, which stay
         * null.
         */
        @SerializedName("delivery_charges")
        private double deliveryCharges;
        @SerializedName("express_delivery_charges")
        private double expressDeliveryCharges;
        private String description;
        @SerializedName("product_image")
        private String productImage;
        @SerializedName("product_category")
        private String productCategory;
        @SerializedName("product_name")
        private String productName;

        public String getProductId() {
            return productId;
        }

        public boolean getAvailable() {
            return available;
        }

        public String getAvailableQuantity() {
            return availableQuantity;
        }

        public String getPrice() {
            return price;
        }

        public String getCutomerGroupDiscount() {
            return cutomerGroupDiscount;
        }

        public double getDeliveryCharges() {
            return deliveryCharges;
        }

        public double getExpressDeliveryCharges() {
            return expressDeliveryCharges;
        }

        public String getDescription() {
            return description;
        }

        public String getProductImage() {
            return productImage;
        }

        public String getProductCategory() {
            return productCategory;
        }

        public String getProductName() {
            return productName;
        }
    }

    public static class EstoreSettings {
        /**
         * Integer rather than int, so an absent shipping_type stays null instead of 0; unboxing
         * that null into an int throws.
         */
        @SerializedName("shipping_type")
        private Integer shippingType;
        @SerializedName("shipping_price")
        private String shippingPrice;
        /**
         * Kept as text, like the amounts beside it; it is not a boolean, so parse it or compare it
         * as a string.
         */
        @SerializedName("is_free")
        private String isFree;
        @SerializedName("minimum_cart_value")
        private String minimumCartValue;
        @SerializedName("gst_percentage")
        private String gstPercentage;
        @SerializedName("handling_fee")
        private String handlingFee;
        @SerializedName("weight_type")
        private String weightType;
        @SerializedName("cod_remark")
        private String codRemark;
        /**
         * Nested objects stay null when their key is absent, so check paymentMethod and bankDetail
         * before reading their fields.
         */
        @SerializedName("payment_method")
        private PaymentMethod paymentMethod;
        @SerializedName("bank_detail")
        private BankDetail bankDetail;

        public Integer getShippingType() {
            return shippingType;
        }

        public String getShippingPrice() {
            return shippingPrice;
        }

        public String getIsFree() {
            return isFree;
        }

        public String getMinimumCartValue() {
            return minimumCartValue;
        }

        public String getGstPercentage() {
            return gstPercentage;
        }

        public String getHandlingFee() {
            return handlingFee;
        }

        public String getWeightType() {
            return weightType;
        }

        public String getCodRemark() {
            return codRemark;
        }

        public PaymentMethod getPaymentMethod() {
            return paymentMethod;
        }

        public BankDetail getBankDetail() {
            return bankDetail;
        }
    }

    /** The store's bank account shown for a bank transfer. */
    public static class BankDetail implements Serializable {
        /**
         * Serializable, unlike the other types here, so a BankDetail can be put into an Intent or
         * Bundle on its own.
         */
        @SerializedName("bank_name")
        private String bankName;
        @SerializedName("account_name")
        private String accountName;
        @SerializedName("account_number")
        private String accountNumber;
        private String remark;

        public String getBankName() {
            return bankName;
        }

        public String getAccountName() {
            return accountName;
        }

        public String getAccountNumber() {
            return accountNumber;
        }

        public String getRemark() {
            return remark;
        }
    }

    /** "1" for each payment method the store accepts. */
    public class PaymentMethod {
        /**
         * Each flag is a string, so test it with equals on the text rather than as a boolean; an
         * absent key leaves it null.
         */
        @SerializedName("is_paypal")
        private String isPaypal;
        @SerializedName("is_cod")
        private String isCOD;
        @SerializedName("is_eghl")
        private String isEGHL;
        @SerializedName("is_vmoney")
        private String isVmoney;
        @SerializedName("is_bank_transfer")
        private String isBAnkTransfer;
        @SerializedName("is_stripe")
        private String isStripe;

        public String getIsPaypal() {
            return isPaypal;
        }

        /**
         * Only isPaypal, isCOD and isEGHL have setters, so code can change those three after
         * parsing; the other three flags are read-only.
         */
        public void setIsPaypal(String isPaypal) {
            this.isPaypal = isPaypal;
        }

        public String getIsCOD() {
            return isCOD;
        }

        public void setIsCOD(String isCOD) {
            this.isCOD = isCOD;
        }

        public String getIsEGHL() {
            return isEGHL;
        }

        public void setIsEGHL(String isEGHL) {
            this.isEGHL = isEGHL;
        }

        public String getIsVmoney() {
            return isVmoney;
        }

        public String getIsBAnkTransfer() {
            return isBAnkTransfer;
        }

        public String getIsStripe() {
            return isStripe;
        }
    }
}
