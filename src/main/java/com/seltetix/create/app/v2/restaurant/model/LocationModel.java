/*
 * Maps the locations answer into a list of cities. Each city holds its delivery area names and its
 * stores, each with an id, location and address. Only getters exist, Gson fills every field, and
 * any list is null when its key is missing.
 */
package com.seltetix.create.app.v2.restaurant.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of the locations call: per city, the delivery areas and the pickup stores.
 */
public class LocationModel {

    /**
     * Null when the answer has no info key.
     */
    private ArrayList<Info> info;

    public ArrayList<Info> getInfo() {
        return info;
    }

    public class Info {
        @SerializedName("city_id")
        private String cityId;
        private String name;
        private ArrayList<Location> locations;
        private ArrayList<Store> stores;

        public String getCityId() {
            return cityId;
        }

        public String getName() {
            return name;
        }

        public ArrayList<Location> getLocations() {
            return locations;
        }

        public ArrayList<Store> getStores() {
            return stores;
        }
    }

    public static class Location {
        /**
         * Each delivery area arrives as an object holding one location string, not as a bare
         * string.
         */
        private String location;

        public String getLocation() {
            return location;
        }
    }

    public static class Store {
        @SerializedName("store_id")
        private String storeId;
        private String location;
        private String address;

        public String getStoreId() {
            return storeId;
        }

        public String getLocation() {
            return location;
        }

        public String getAddress() {
            return address;
        }
    }
}
