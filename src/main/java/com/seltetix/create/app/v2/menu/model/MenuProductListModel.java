package com.seltetix.create.app.v2.menu.model;

import java.util.ArrayList;

/**
 * Answer of getMenuProductList: status "1" with the products of one menu category.
 */
public class MenuProductListModel {

    /**
     * The class comment gives "1" for a successful answer.
     */
    private String status;
    private ArrayList<MenuProductModel> info;

    public String getStatus() {
        return status;
    }

    public ArrayList<MenuProductModel> getInfo() {
        return info;
    }
}
