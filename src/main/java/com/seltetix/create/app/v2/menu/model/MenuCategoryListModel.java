package com.seltetix.create.app.v2.menu.model;

import java.util.ArrayList;

/**
 * Answer of getMenuList: status "1" with the menu categories.
 */
public class MenuCategoryListModel {

    private String status;
    private ArrayList<MenuCategoryModel> info;

    public String getStatus() {
        return status;
    }

    /**
     * Null until the answer fills it; check the status first.
     */
    public ArrayList<MenuCategoryModel> getInfo() {
        return info;
    }
}
