/*
 * Gson fills this from the shipping answer. Info holds three lists: the countries on offer,
 * per-country weight tiers keyed by countryCode, and default tiers for countries without their
 * own. Tiers are WeightList entries whose weight and charge are strings, so a caller parses both
 * before picking a tier for a cart weight.
 */
package com.seltetix.create.app.v2.estore.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of getEstoreWeightShipping: the countries the store ships to, the weight tiers of some
 * countries and the default tiers of the rest.
 */
public class WeightShippingModel {

    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        /**
         * Each list starts empty, so a missing key yields an empty list instead of null; an
         * explicit JSON null still sets null.
         */
        @SerializedName("selected_countries")
        private ArrayList<SelectedCountry> selectedCountries = new ArrayList<>();
        @SerializedName("rate_shipping")
        private ArrayList<RateShipping> rateShipping = new ArrayList<>();
        @SerializedName("default_shipping")
        private ArrayList<DefaultShipping> defaultShipping = new ArrayList<>();

        public ArrayList<SelectedCountry> getSelectedCountries() {
            return selectedCountries;
        }

        public ArrayList<RateShipping> getRateShipping() {
            return rateShipping;
        }

        public ArrayList<DefaultShipping> getDefaultShipping() {
            return defaultShipping;
        }
    }

    public static class SelectedCountry {
        @SerializedName("country_code")
        private String countryCode;
        @SerializedName("country_name")
        private String countryName;

        public String getCountryCode() {
            return countryCode;
        }

        public String getCountryName() {
            return countryName;
        }
    }

    public static class RateShipping {
        @SerializedName("country_code")
        private String countryCode;
        /**
         * Not initialised, unlike the lists in Info, so a country entry without weight_list
         * returns null here.
         */
        @SerializedName("weight_list")
        private ArrayList<WeightList> weightList;

        public String getCountryCode() {
            return countryCode;
        }

        public ArrayList<WeightList> getWeightList() {
            return weightList;
        }
    }

    /** One tier: from weight_over upwards the shipping costs shipping_charges. */
    public static class WeightList {
        @SerializedName("weight_over")
        private String weightOver;
        @SerializedName("shipping_charges")
        private String shippingCharges;

        public String getWeightOver() {
            return weightOver;
        }

        public String getShippingCharges() {
            return shippingCharges;
        }
    }

    /**
     * Adds nothing to WeightList; it only gives the default tiers their own type.
     */
    public static class DefaultShipping extends WeightList {
    }
}
