/*
 * Records app events by writing each one, with its arguments, as an info line in the Android log
 * under the tag "MixPanel". A single instance, created when the class loads, handles track calls.
 * Each static submit helper fixes an event name and passes its own arguments through in their
 * given order. User properties set through People are kept in a map in memory. getCurrentDate
 * produces the timestamp string that callers pass as the date argument.
 */
package com.seltetix.create.app.v2.utility;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * The app's analytics events. Stand-in for Mixpanel: events go to the log and the user's
 * properties stay in memory; nothing is sent anywhere.
 */
public class MixPanelAnalytics {

    /**
     * The static helpers use this field directly rather than calling getInstance, so both paths
     * reach the same object.
     */
    private static final MixPanelAnalytics instance = new MixPanelAnalytics();
    /**
     * A single final People for the process, so properties set earlier remain on later getPeople
     * calls.
     */
    private final People people = new People();

    public static MixPanelAnalytics getInstance() {
        return instance;
    }

    public People getPeople() {
        return people;
    }

    /**
     * Arrays.toString lists the arguments in call order and writes null as "null". Example:
     * track("Edit cart", "Shop", true, "ok") logs "Edit cart [Shop, true, ok]".
     */
    public void track(String event, Object... properties) {
        Log.i("MixPanel", event + " " + Arrays.toString(properties));
    }

    /** Properties of the signed-in user. */
    public static class People {
        /**
         * Setting a name that already exists replaces its value. HashMap accepts null names and
         * values.
         */
        private final HashMap<String, Object> properties = new HashMap<>();

        public void set(String name, Object value) {
            properties.put(name, value);
        }
    }

    /**
     * Uses the device's default time zone and a 24-hour clock. A new formatter is built per call
     * because SimpleDateFormat instances are not thread-safe.
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    /**
     * The order of the parameters is the order in which they appear in the logged line.
     */
    public static void submitLoginData(String email, String appName, String date, boolean success, String message) {
        instance.track("Login", email, appName, date, success, message);
    }

    public static void submitRegistrationData(String name, String appName, String email, String date, boolean success, String message) {
        instance.track("Registration", name, appName, email, date, success, message);
    }

    public static void submitForgotPasswordData(String email, String appName, String date, boolean success, String message) {
        instance.track("Forgot password", email, appName, date, success, message);
    }

    public static void submitContinueShoppingData(String appName, String date, boolean success, String message) {
        instance.track("Continue shopping", appName, date, success, message);
    }

    public static void submitEditCartData(String appName, String date, boolean success, String message) {
        instance.track("Edit cart", appName, date, success, message);
    }

    /**
     * price is logged as the given string, without parsing or rounding.
     */
    public static void submitEStoreATCData(String productName, String appName, String price, String date, boolean success, String message) {
        instance.track("E-store add to cart", productName, appName, price, date, success, message);
    }

    public static void submitEStoreRemoveData(String productName, String appName, String price, String date, boolean success, String message) {
        instance.track("E-store remove from cart", productName, appName, price, date, success, message);
    }

    public static void submitEStorePlaceOrderData(String orderId, String appName, String total, String date, boolean success, String message) {
        instance.track("E-store place order", orderId, appName, total, date, success, message);
    }

    public static void submitFoodATCData(String itemName, String appName, String sizePrice, String date, boolean success, String message) {
        instance.track("Food add to cart", itemName, appName, sizePrice, date, success, message);
    }

    public static void submitFoodRemoveData(String itemName, String appName, String sizePrice, String date, boolean success, String message) {
        instance.track("Food remove from cart", itemName, appName, sizePrice, date, success, message);
    }

    public static void submitFoodPlaceOrderData(String orderNumber, String appName, String grandTotal, String date, boolean success, String message) {
        // Every helper here ends with date, success and message in that order, which keeps log
        // lines for the same event comparable.
        instance.track("Food place order", orderNumber, appName, grandTotal, date, success, message);
    }
}
