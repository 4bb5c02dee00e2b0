/*
 * Builds the order body that Gson writes out. Callers set the header ids, buyer, rows, tax lines
 * and totals, then serialize the whole object; there are only setters, since it is written and
 * never read. User and PickupDetails are inner classes and need an enclosing instance, which the
 * two factory methods supply. OrderModel is static, so Gson can create it when copying rows from
 * FoodOrderDetailModel.
 */
package com.seltetix.create.app.v2.restaurant.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A food order as sent to the server: the rows, the amounts worked out on the device, the buyer
 * and, for self pickup, the store and time.
 */
public class FoodOrderSubmitModel {

    @SerializedName("relation_id")
    private String relationId;
    @SerializedName("device_id")
    private String deviceId;
    @SerializedName("app_user_id")
    private String appUserId;
    /**
     * Sent as a JSON boolean, unlike the string flags of the settings answer.
     */
    @SerializedName("self_pickup")
    private boolean selfPickup;
    /**
     * When left null, the key is dropped from the JSON, since Gson by default skips null fields.
     */
    @SerializedName("pickup_details")
    private PickupDetails pickupDetails;
    private User user;
    @SerializedName("order_details")
    private ArrayList<OrderModel> orderDetails;
    @SerializedName("tax_detail")
    private ArrayList<Taxes> taxDetail;
    /**
     * A single tax total beside the per-tax lines in taxDetail. As a primitive it is always
     * written, so an unset value goes out as 0.0; the same applies to the other float totals.
     */
    private float taxes;
    /**
     * Null coupon fields are omitted from the JSON rather than sent empty.
     */
    @SerializedName("coupon_id")
    private String couponId;
    /**
     * The key's spelling is kept as written. Changing the annotation changes the key that is sent.
     */
    @SerializedName("coupon_reedem_email_id")
    private String couponReedemEmailId;
    private float discount;
    @SerializedName("sub_total")
    private float subTotal;
    @SerializedName("delivery_charge")
    private float deliveryCharge;
    @SerializedName("grand_total")
    private float grandTotal;
    @SerializedName("payment_by")
    private int paymentBy;
    private String currency;

    /**
     * Creates a User bound to this order, because an inner class cannot be built from outside
     * without an enclosing instance. The result still has to be passed to setUser.
     */
    public User getNewUserInstance() {
        return new User();
    }

    /**
     * Same as for User: the new PickupDetails is bound to this order but is only sent once it is
     * given to setPickupDetails.
     */
    public PickupDetails getNewPickupDetailsInstance() {
        return new PickupDetails();
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public void setSelfPickup(boolean selfPickup) {
        this.selfPickup = selfPickup;
    }

    public void setPickupDetails(PickupDetails pickupDetails) {
        this.pickupDetails = pickupDetails;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setOrderDetails(ArrayList<OrderModel> orderDetails) {
        this.orderDetails = orderDetails;
    }

    public void setTaxDetail(ArrayList<Taxes> taxDetail) {
        this.taxDetail = taxDetail;
    }

    public void setTaxes(float taxes) {
        this.taxes = taxes;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setCouponReedemEmailId(String couponReedemEmailId) {
        this.couponReedemEmailId = couponReedemEmailId;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setSubTotal(float subTotal) {
        this.subTotal = subTotal;
    }

    public void setDeliveryCharge(float deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public void setGrandTotal(float grandTotal) {
        this.grandTotal = grandTotal;
    }

    public void setPaymentBy(int paymentBy) {
        this.paymentBy = paymentBy;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * An inner class with no factory here, so outside code creates it as model.new Taxes(). The
     * hidden outer reference is a synthetic field, which Gson skips when writing.
     */
    public class Taxes {
        @SerializedName("tax_name")
        private String taxName;
        @SerializedName("tax_price")
        private String taxPrice;
        /**
         * The one numeric field of a tax line, sent as a JSON number next to the two strings.
         */
        @SerializedName("tax_total")
        private float taxTotal;

        public void setTaxName(String taxName) {
            this.taxName = taxName;
        }

        public void setTaxPrice(String taxPrice) {
            this.taxPrice = taxPrice;
        }

        public void setTaxTotal(float taxTotal) {
            this.taxTotal = taxTotal;
        }
    }

    public class User {
        private String name;
        private String email;
        @SerializedName("mobile_no")
        private String mobileNo;
        private String address;
        @SerializedName("city_name")
        private String cityName;
        @SerializedName("location_name")
        private String locationName;
        @SerializedName("pin_code")
        private String pinCode;
        /**
         * Free text from the buyer. Like the other User fields, it is omitted when null.
         */
        private String comments;

        public void setName(String name) {
            this.name = name;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setLocationName(String locationName) {
            this.locationName = locationName;
        }

        public void setPinCode(String pinCode) {
            this.pinCode = pinCode;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }
    }

    public class PickupDetails {
        @SerializedName("city_id")
        private String cityId;
        @SerializedName("city_name")
        private String cityName;
        @SerializedName("store_id")
        private String storeId;
        @SerializedName("store_location")
        private String storeLocation;
        @SerializedName("store_address")
        private String storeAddress;
        /**
         * Time and date are separate strings, with whatever format the caller sets.
         */
        @SerializedName("pickup_time")
        private String pickupTime;
        @SerializedName("pickup_date")
        private String pickupDate;

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public void setStoreLocation(String storeLocation) {
            this.storeLocation = storeLocation;
        }

        public void setStoreAddress(String storeAddress) {
            this.storeAddress = storeAddress;
        }

        public void setPickupTime(String pickupTime) {
            this.pickupTime = pickupTime;
        }

        public void setPickupDate(String pickupDate) {
            this.pickupDate = pickupDate;
        }
    }

    /** One ordered row, copied by Gson from FoodOrderDetailModel. */
    public static class OrderModel {
        /**
         * These fields have no accessors. Gson fills them from a row's JSON and writes them back,
         * matching names such as size_price one for one with FoodOrderDetailModel.
         */
        @SerializedName("item_id")
        private String itemId;
        @SerializedName("category_id")
        private String categoryId;
        @SerializedName("item_name")
        private String itemName;
        @SerializedName("size_id")
        private String sizeId;
        @SerializedName("size_name")
        private String sizeName;
        @SerializedName("size_price")
        private String sizePrice;
        /**
         * An int here and in FoodOrderDetailModel, so the count copies across the round trip
         * without conversion.
         */
        private int quantity;
    }
}
