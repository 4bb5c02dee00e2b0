package com.seltetix.create.app.v2.estore.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Answer of getCartItemsList: the signed-in user's server cart; data is null when it is empty. */
public class GetCartResponse {

    /**
     * No initializer, so this is null, not empty, when the cart is empty. Null-check before
     * iterating.
     */
    private ArrayList<Datum> data;

    public ArrayList<Datum> getData() {
        return data;
    }

    public static class Datum {
        @SerializedName("cart_id")
        private String cartId;
        /**
         * A single product despite the plural name, carrying the server cart line's data.
         */
        private EstoreProductModel items;

        public String getCartId() {
            return cartId;
        }

        public EstoreProductModel getItems() {
            return items;
        }
    }
}
