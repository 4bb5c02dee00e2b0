/*
 * Builds the string maps sent as request parameters. Most builders go through moduleMap, which
 * adds the saved application id and the static current relation id, then the given pairs. The
 * address autofill and YouTube builders make their own maps. The relation id is whatever
 * myListener last stored, so a module request carries the right one only after that module has
 * been opened.
 */
package com.seltetix.create.app.v2.api;

import android.content.Context;
import android.text.TextUtils;

import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;

/** The ids the requests carry and the request bodies of the ApiClient calls. */
public class ApiParameters {

    public static String getAppId(Context context) {
        // Saved as an int by SplashActivity and returned here as text.
        return String.valueOf(SavedPreferences.getInstance().getIntValue("app_id"));
    }

    /** The signed-in user's id, "" when nobody is signed in. */
    public static String getAppUserId(Context context) {
        return SavedPreferences.getInstance().getStringValue("app_user_id");
    }

    public static int getLayoutId(Context context) {
        // Used to pick the home class in navigateToHome.
        return SavedPreferences.getInstance().getIntValue("layout_id");
    }

    /** application_id and relation_id of the module on screen, then the given pairs of key, value. */
    private static HashMap<String, String> moduleMap(Context context, String... keyValues) {
        HashMap<String, String> map = new HashMap<>();
        map.put("application_id", getAppId(context));
        map.put("relation_id", GlobalSingleton.currentlyRelationId);
        // Pairs are read two at a time, and a trailing key with no value is skipped by the i + 1
        // bound. Later pairs overwrite earlier keys, including application_id and relation_id.
        // Example: ("type", "all", "category_id", "5") adds type=all and category_id=5.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    public static HashMap<String, String> getChildViewMap(Context context, String childViewId) {
        // Sends the device id next to the child view id.
        return moduleMap(context, "child_view_id", childViewId, "device_id", Utility.getDeviceId(context));
    }

    public static HashMap<String, String> getAroundUsOutletMap(Context context, String categoryId) {
        return moduleMap(context, "category_id", categoryId);
    }

    public static HashMap<String, String> getCarListingMap(Context context, String categoryId) {
        return moduleMap(context, "category_id", categoryId);
    }

    public static HashMap<String, String> getCheckInListMap(Context context, String deviceId) {
        return moduleMap(context, "device_id", deviceId);
    }

    public static HashMap<String, String> getCheckInMap(Context context, String itemId, String deviceId, String flag) {
        // Three pairs, so the map holds five entries.
        return moduleMap(context, "item_id", itemId, "device_id", deviceId, "flag", flag);
    }

    public static HashMap<String, String> getContactCategoryMap(Context context) {
        return moduleMap(context);
    }

    /** type "all" with a contact category id, or "appointment" with the coordinates ("" for none). */
    public static HashMap<String, String> getContactUsMap(Context context, String type, String categoryId) {
        // Both values are sent as given.
        return moduleMap(context, "type", type, "category_id", categoryId);
    }

    public static HashMap<String, String> getReservationLocationMap(Context context, String type) {
        return moduleMap(context, "type", type);
    }

    public static HashMap<String, String> getCouponMap(Context context, boolean isEstore, ArrayList<String> categoryIds,
                                                       String subTotal, String couponCode, String email, String relationId) {
        // The ids are joined with commas: [3, 8] becomes "3,8", and an empty list gives "". The
        // relation id passed in replaces the current one, because this put runs after moduleMap.
        HashMap<String, String> map = moduleMap(context, "is_estore", isEstore ? "1" : "0",
                "category_ids", TextUtils.join(",", categoryIds), "sub_total", subTotal, "coupon_code", couponCode, "email", email);
        map.put("relation_id", relationId);
        return map;
    }

    public static HashMap<String, String> getEstoreAutoFillAddressMap(String type, String appUserId, String appId) {
        // No relation id: the e-store address is tied to the app, while the food variant below
        // sends relation_id and no application_id.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("app_user_id", appUserId);
        map.put("application_id", appId);
        return map;
    }

    public static HashMap<String, String> getFoodAutoFillAddressMap(String type, String appUserId, String relationId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("app_user_id", appUserId);
        map.put("relation_id", relationId);
        return map;
    }

    public static HashMap<String, String> getEstoreProductImageMap(Context context, String productId) {
        return moduleMap(context, "product_id", productId);
    }

    public static HashMap<String, String> getEstoreProductListMap(Context context, String categoryId, String page, String search) {
        // Page and search go as text; the caller sets paging and the filter.
        return moduleMap(context, "category_id", categoryId, "page", page, "search", search);
    }

    /** smiley is "Happy", "Neutral" or "Sad". */
    public static HashMap<String, String> getFeedbackMap(Context context, String name, String date, String email,
                                                         String phone, String smiley, String comment) {
        // Six pairs, so the map holds eight entries.
        return moduleMap(context, "name", name, "date", date, "email", email, "phone", phone, "smiley", smiley,
                "comment", comment);
    }

    public static HashMap<String, String> getImageCategoriesMap(Context context) {
        return moduleMap(context);
    }

    public static HashMap<String, String> getMenuGalleryListMap(Context context, String productId) {
        return moduleMap(context, "product_id", productId);
    }

    public static HashMap<String, String> getMenuProductListMap(Context context, String menuId) {
        return moduleMap(context, "menu_id", menuId);
    }

    public static HashMap<String, String> getMerchantAccountMap(Context context) {
        return moduleMap(context);
    }

    public static HashMap<String, String> getMessageMap(Context context) {
        return moduleMap(context);
    }

    public static HashMap<String, String> getNewsLetterMap(Context context, String name, String email) {
        return moduleMap(context, "name", name, "email", email);
    }

    /** type "0" adds a stamp, "1" redeems the reward. */
    public static HashMap<String, String> getQRCodeMap(Context context, String id, String deviceId, String type) {
        return moduleMap(context, "id", id, "device_id", deviceId, "type", type);
    }

    public static HashMap<String, String> getRealEstatePropertyMap(Context context, String categoryId) {
        return moduleMap(context, "category_id", categoryId);
    }

    public static HashMap<String, String> getRewardListMap(Context context, String deviceId) {
        return moduleMap(context, "device_id", deviceId);
    }

    public static HashMap<String, String> getYouTubeListingMap(Context context, String categoryId) {
        return moduleMap(context, "category_id", categoryId);
    }

    /** The YouTube Data API search of a channel's videos of one event type ("live", "completed"). */
    public static HashMap<String, String> getYouTubeStreamMap(String developerKey, String channelId, String maxResults,
                                                              String eventType, String pageToken) {
        // Built without moduleMap, so neither app nor relation id is sent. Each value goes in as
        // given, including an empty or null page token.
        HashMap<String, String> map = new HashMap<>();
        map.put("key", developerKey);
        map.put("channelId", channelId);
        map.put("maxResults", maxResults);
        map.put("eventType", eventType);
        map.put("pageToken", pageToken);
        return map;
    }
}
