package com.seltetix.create.app.v2.aroundus.model;

import java.util.ArrayList;

/**
 * Answer of getAroundUsCategories: status "1" with the categories, or another status with a
 * message for the user.
 */
public class AroundUsCategoryListModel {

    /**
     * Status is text, so success is compared against the string "1", not a number.
     */
    private String status;
    private String message;
    private ArrayList<AroundUsCategoryModel> info;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<AroundUsCategoryModel> getInfo() {
        return info;
    }
}
