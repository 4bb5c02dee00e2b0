/*
 * Holds a shipping and billing address pair for store checkout. Gson fills info from the answer,
 * or code builds an Info and stores it with setInfo. ShippingDetail and BillingDetail both extend
 * Address, so they share its seven fields, getters and setters, and code can fill either one the
 * same way.
 */
package com.seltetix.create.app.v2.restaurant.model;

import com.google.gson.annotations.SerializedName;

/**
 * The shipping and billing address of the user's last store order: the answer of
 * getEstoreAutoFillAddress, and the copy kept in memory of what a guest typed last.
 */
public class EstoreAutoFillAddModel {

    private Info info;

    /** The loaded info, or a new empty one. */
    public Info getInfoInstance() {
        // The new Info is not stored, so fields set on it are lost unless it is passed back
        // through setInfo.
        return info != null ? info : new Info();
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public ShippingDetail getShippingInstance() {
        // Returns a fresh detail on each call, with no link to info; fill it, then attach it with
        // Info's setters.
        return new ShippingDetail();
    }

    public BillingDetail getBillingInstance() {
        // Works like the shipping case: each call returns a new empty billing detail.
        return new BillingDetail();
    }

    public static class Info {
        @SerializedName("shipping_detail")
        private ShippingDetail shippingDetail;
        @SerializedName("billing_detail")
        private BillingDetail billingDetail;

        public ShippingDetail getShippingDetail() {
            return shippingDetail;
        }

        public void setShippingDetail(ShippingDetail shippingDetail) {
            this.shippingDetail = shippingDetail;
        }

        public BillingDetail getBillingDetail() {
            return billingDetail;
        }

        public void setBillingDetail(BillingDetail billingDetail) {
            this.billingDetail = billingDetail;
        }
    }

    /** The address fields both details share. */
    public static class Address {
        private String username;
        private String email;
        /**
         * The SerializedName keys map the snake-case JSON names onto these camel-case fields for
         * both reading and writing.
         */
        @SerializedName("contact_number")
        private String contactNumber;
        private String address;
        @SerializedName("country_code")
        private String countryCode;
        private String city;
        @SerializedName("zip_code")
        private String zipCode;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getContactNumber() {
            return contactNumber;
        }

        public void setContactNumber(String contactNumber) {
            this.contactNumber = contactNumber;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getZipCode() {
            return zipCode;
        }

        public void setZipCode(String zipCode) {
            this.zipCode = zipCode;
        }
    }

    /**
     * Adds nothing to Address; the two subclasses tell shipping and billing apart only by type.
     */
    public static class ShippingDetail extends Address {
    }

    public static class BillingDetail extends Address {
    }
}
