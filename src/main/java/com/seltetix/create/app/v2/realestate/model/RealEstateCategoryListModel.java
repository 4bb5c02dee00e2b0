/*
 * Holds the parsed category listing. Gson fills both fields, and only the getters read them.
 */
package com.seltetix.create.app.v2.realestate.model;

import java.util.ArrayList;

/**
 * Answer of getRealEstateCategoryListing: status "1" with the property categories.
 */
public class RealEstateCategoryListModel {

    private String status;
    /**
     * Stays null when the answer has no info array.
     */
    private ArrayList<RealEstateCategoryModel> info;

    public String getStatus() {
        return status;
    }

    public ArrayList<RealEstateCategoryModel> getInfo() {
        return info;
    }
}
