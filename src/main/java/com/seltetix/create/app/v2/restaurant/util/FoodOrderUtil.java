/*
 * Keeps a single shared, in-memory restaurant cart. The cart is keyed by item id, and each entry
 * holds its chosen size attributes with their quantities. Callers get the one instance from
 * getInstance and change the cart one unit at a time with setRestaurantCart. They read it back
 * through getRestaurantCartList, which rebuilds two list snapshots from the map. resetData
 * replaces all three collections at once, and getDeviceId returns an identifier kept in saved
 * preferences.
 */
package com.seltetix.create.app.v2.restaurant.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.restaurant.model.FoodCheckAvailModel;
import com.seltetix.create.app.v2.restaurant.model.FoodLocalCartModel;
import com.seltetix.create.app.v2.restaurant.model.ProductListInfo;
import com.seltetix.create.app.v2.utility.MixPanelAnalytics;
import com.seltetix.create.app.v2.utility.SavedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class FoodOrderUtil {
    /**
     * Created on the first getInstance call and reused after that, so every caller sees the same
     * cart.
     */
    private static FoodOrderUtil mInstance;
    /**
     * Maps item id to cart entry; an item appears at most once, and its entry holds one attribute
     * per size id.
     */
    public HashMap<String, FoodLocalCartModel> restaurantCartMap = new HashMap<>();

    /**
     * Rebuilt by getRestaurantCartList; holds JSON copies of the cart entries as
     * FoodCheckAvailModel objects.
     */
    public ArrayList<FoodCheckAvailModel> localCartModelArrayList = new ArrayList<>();
    /**
     * Rebuilt together with localCartModelArrayList; holds the cart entry objects themselves, not
     * copies.
     */
    public ArrayList<FoodLocalCartModel> localCartModels = new ArrayList<>();

    public static final String PENDING = "0";
    public static final String CONFIRMED = "1";
    public static final String CANCELLED = "2";
    public static final String DELIVERED = "3";

    private FoodOrderUtil() {
    }

    public static FoodOrderUtil getInstance() {
        if (mInstance == null) mInstance = new FoodOrderUtil();
        return mInstance;
    }

    /**
     * Assigns new collections instead of clearing the old ones, so any map or list got earlier
     * from the getters keeps its old contents.
     */
    public void resetData() {
        restaurantCartMap = new HashMap<>();

        localCartModelArrayList = new ArrayList<>();

        localCartModels = new ArrayList<>();
    }

    /**
     * quantity is an action, not an amount: 0 removes one unit of the given size and 1 adds one,
     * while any other value changes nothing. Sizes are matched by size id, and when a size is new
     * the passed attribute object itself is stored.
     */
    public void setRestaurantCart(Context context, String itemId, String categoryId, String itemName, String foodType, String maxOrder, ProductListInfo.Attribute attribute, int quantity) {
        switch (quantity) {
            // Example: an item has size A at 1 and size B at 2. Removing A drops A and removing B
            // leaves B at 1. If A were the only size, the whole item would leave the map. Nothing
            // happens when the item or the size is absent.
            case 0:
                if (restaurantCartMap.containsKey(itemId) && restaurantCartMap.get(itemId).getAttribute().size() > 0) {
                    FoodLocalCartModel localCartPojo = restaurantCartMap.get(itemId);
                    if (localCartPojo.getAttributeById(attribute.getSizeId()) != null) {
                        if (localCartPojo.getAttributeById(attribute.getSizeId()).getQuantity() == 1) {
                            if (restaurantCartMap.get(itemId).getAttribute().size() > 1) {
                                localCartPojo.removeAttributeById(attribute.getSizeId());
                                restaurantCartMap.put(itemId, localCartPojo);
                            } else {
                                restaurantCartMap.remove(itemId);
                            }
                        } else {
                            localCartPojo.getAttributeById(attribute.getSizeId()).setQuantity(localCartPojo.getAttributeById(attribute.getSizeId()).getQuantity() - 1);
                            localCartPojo.setAttribute(localCartPojo.getAttribute());
                            localCartPojo.setItemName(itemName);
                            restaurantCartMap.put(itemId, localCartPojo);

                        }
                    }
                }
                break;
            // An existing size gains one. A new size, or a new item, starts at 1, and only these
            // first additions are sent to analytics.
            case 1:
                if (restaurantCartMap.containsKey(itemId) && restaurantCartMap.get(itemId).getAttribute().size() > 0) {
                    FoodLocalCartModel localCartPojo = restaurantCartMap.get(itemId);
                    if (localCartPojo.getAttributeById(attribute.getSizeId()) != null) {

                        localCartPojo.getAttributeById(attribute.getSizeId()).setQuantity(localCartPojo.getAttributeById(attribute.getSizeId()).getQuantity() + 1);
                    } else {
                        attribute.setQuantity(1);
                        localCartPojo.getAttribute().add(attribute);
                        MixPanelAnalytics.submitFoodATCData(itemName, context.getString(R.string.app_name), attribute.getSizePrice(), MixPanelAnalytics.getCurrentDate(), true, null);
                    }

                    localCartPojo.setAttribute(localCartPojo.getAttribute());
                    localCartPojo.setItemName(itemName);

                    restaurantCartMap.put(itemId, localCartPojo);
                } else {
                    // First unit of an item not yet in the cart, so the entry is built from the
                    // call's arguments.
                    FoodLocalCartModel localCartPojo = new FoodLocalCartModel();
                    localCartPojo.setItemId(itemId);
                    localCartPojo.setCategoryId(categoryId);
                    localCartPojo.setFoodType(foodType);
                    localCartPojo.setMaxOrder(maxOrder);

                    attribute.setQuantity(1);
                    MixPanelAnalytics.submitFoodATCData(itemName, context.getString(R.string.app_name), attribute.getSizePrice(), MixPanelAnalytics.getCurrentDate(), true, null);
                    List<ProductListInfo.Attribute> attributes = new ArrayList<>();
                    attributes.add(attribute);

                    localCartPojo.setAttribute(attributes);
                    localCartPojo.setItemName(itemName);

                    restaurantCartMap.put(itemId, localCartPojo);
                }
        }
        // Prints the whole cart as JSON to standard error after every call.
        System.err.println(new Gson().toJson(restaurantCartMap));
    }

    public HashMap<String, FoodLocalCartModel> getRestaurantCartMap() {
        return restaurantCartMap;
    }

    public void setRestaurantCartMap(HashMap<String, FoodLocalCartModel> restaurantCartMap) {
        this.restaurantCartMap = restaurantCartMap;
    }

    public ArrayList<FoodLocalCartModel> getOrderDetailList() {
        return localCartModels;
    }

    public void setLocalCartModels(ArrayList<FoodLocalCartModel> localCartModels) {
        this.localCartModels = localCartModels;
    }

    /**
     * Rebuilds both lists from scratch on each call, in the map's iteration order, so repeated
     * calls add no duplicates.
     */
    public ArrayList<FoodCheckAvailModel> getRestaurantCartList() {
        localCartModels = new ArrayList<>();
        localCartModelArrayList = new ArrayList<>();
        Collection<FoodLocalCartModel> cartModelCollection = restaurantCartMap.values();
        Gson gson = new Gson();
        for (FoodLocalCartModel productCartInfo : cartModelCollection) {

            // Removes sizes whose quantity is below 1 from the stored entries themselves. k steps
            // back after a removal because the next element shifts into index k.
            for (int k = 0; k < productCartInfo.getAttribute().size(); k++) {
                if (productCartInfo.getAttribute().get(k).getQuantity() < 1) {
                    productCartInfo.getAttribute().remove(k);
                    k--;
                }
            }

            localCartModels.add(productCartInfo);

            // The JSON round trip copies the fields whose names match into a separate
            // FoodCheckAvailModel.
            String json = gson.toJson(productCartInfo);
            FoodCheckAvailModel localCartModel = gson.fromJson(json, FoodCheckAvailModel.class);
            localCartModelArrayList.add(localCartModel);

        }
        return localCartModelArrayList;
    }

    /**
     * Generates a random UUID only when none is stored and saves it, so later calls return the
     * same value.
     */
    public String getDeviceId(Context context) {
        SavedPreferences sp = SavedPreferences.getInstance();
        String uuid = sp.getUuid();
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            sp.storeUuid(uuid);
        }
        return uuid;
    }
}
