package com.seltetix.create.app.v2.realestate.model;

import java.util.ArrayList;

/**
 * Answer of getRealEstatePropertyListing: status "1" with the properties of one category.
 */
public class RealEstatePropertyListModel {

    /**
     * The success value is the string "1".
     */
    private String status;
    /**
     * Holds only the properties of the category that was asked for.
     */
    private ArrayList<RealEstatePropertyModel> info;

    public String getStatus() {
        return status;
    }

    public ArrayList<RealEstatePropertyModel> getInfo() {
        return info;
    }
}
