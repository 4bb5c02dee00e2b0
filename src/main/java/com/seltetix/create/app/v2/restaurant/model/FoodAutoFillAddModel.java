/*
 * Holds the parsed auto-fill answer. Gson fills info and its six text fields, which are read only
 * through the getters.
 */
package com.seltetix.create.app.v2.restaurant.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the auto-fill call: the delivery details of the app user's last food order.
 */
public class FoodAutoFillAddModel {

    private Info info;

    public Info getInfoInstance() {
        // Unlike the store model, this returns info as it is: null when the answer lacked it, so
        // callers must check before use.
        return info;
    }

    public static class Info {
        private String name;
        private String mobile;
        private String address;
        private String pincode;
        /**
         * Maps city_name and location_name; both hold text as it was sent, not ids.
         */
        @SerializedName("city_name")
        private String cityName;
        @SerializedName("location_name")
        private String locationName;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getPincode() {
            return pincode;
        }

        public String getCityName() {
            return cityName;
        }

        public String getLocationName() {
            return locationName;
        }
    }
}
