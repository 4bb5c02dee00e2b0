/*
 * Holds one order in the shape Gson serializes. Callers fill it through setters, and each field
 * goes out under the snake_case name in its annotation, not under the Java name. The shipping and
 * billing addresses are nested Address objects that the get*Instance methods create on first use,
 * so a caller can fill them field by field without building them first. Every value, quantities
 * included, is a string.
 */
package com.seltetix.create.app.v2.estore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of getEstoreProductOrderInfo: the order to place. It carries ids and quantities only; the
 * server prices the order itself.
 */
public class OrderInfoRequestModel implements Serializable {

    @SerializedName("application_id")
    private String appId;
    @SerializedName("app_user_id")
    private String appUserID;
    @SerializedName("device_id")
    private String deviceId;
    @SerializedName("relation_id")
    private String relationID;
    @SerializedName("delivery_type")
    private String deliveryType;
    /**
     * Sent as discount; the field's own spelling never reaches the JSON.
     */
    @SerializedName("discount")
    private String descount;
    @SerializedName("is_delivered")
    private String isDelivered;
    @SerializedName("coupon_id")
    private String couponId;
    @SerializedName("product_id")
    private String productId;
    /**
     * Quantity is a string, like every other value here, so convert a count with String.valueOf
     * before setting it.
     */
    private String quantity;
    @SerializedName("redeem_email")
    private String redeemEmail;
    private String remark;
    private String username;
    @SerializedName("payment_method")
    private String paymentMethod;
    @SerializedName("shipping_detail")
    private ShippingDetail shippingDetail;
    @SerializedName("billing_detail")
    private BillingDetail billingDetail;

    /**
     * Creates the detail on the first call and returns the same object afterwards, so repeated
     * calls fill one address. Once created it is no longer null, so Gson, which skips null fields
     * by default, sends shipping_detail even if no field was set.
     */
    public ShippingDetail getShippingInstance() {
        if (shippingDetail == null) {
            shippingDetail = new ShippingDetail();
        }
        return shippingDetail;
    }

    public BillingDetail getBillingInstance() {
        if (billingDetail == null) {
            billingDetail = new BillingDetail();
        }
        return billingDetail;
    }

    /**
     * Replaces whatever getShippingInstance built. Passing null drops the detail, and the next
     * getShippingInstance call then starts an empty one.
     */
    public void setShippingDetail(ShippingDetail shippingDetail) {
        this.shippingDetail = shippingDetail;
    }

    public void setBillingDetail(BillingDetail billingDetail) {
        this.billingDetail = billingDetail;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppUserID(String appUserID) {
        this.appUserID = appUserID;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRelationID(String relationID) {
        this.relationID = relationID;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setDescount(String descount) {
        this.descount = descount;
    }

    public void setIsDelivered(String isDelivered) {
        this.isDelivered = isDelivered;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setRedeemEmail(String redeemEmail) {
        this.redeemEmail = redeemEmail;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    /** The address fields both details share. */
    public static class Address implements Serializable {
        /**
         * Write-only: there are no getters, so these values are read back only through Gson's
         * serialization.
         */
        private String username;
        private String email;
        @SerializedName("contact_number")
        private String contactNumber;
        @SerializedName("country_code")
        private String countryCode;
        private String address;
        private String city;
        @SerializedName("zip_code")
        private String zipCode;

        public void setUsername(String username) {
            this.username = username;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setContactNumber(String contactNumber) {
            this.contactNumber = contactNumber;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setZipCode(String zipCode) {
            this.zipCode = zipCode;
        }
    }

    /**
     * Adds no fields. ShippingDetail and BillingDetail serialize to the same keys and differ only
     * as types, which stops a billing address from being passed to setShippingDetail.
     */
    public static class ShippingDetail extends Address {
    }

    public static class BillingDetail extends Address {
    }
}
