package com.seltetix.create.app.v2.restaurant.model;

import java.util.List;

/**
 * Answer of the product list call: the dishes of one food category.
 */
public class ProductListModel {

    /**
     * Null when the answer has no "info" key.
     */
    private List<ProductListInfo> info;

    public List<ProductListInfo> getInfo() {
        return info;
    }
}
