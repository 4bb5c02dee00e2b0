package com.seltetix.create.app.v2.aroundus.model;

import java.util.ArrayList;

/**
 * Answer of getAroundUsOutletListing: status "1" with the outlets of one category.
 */
public class AroundUsOutletListModel {

    private String status;
    /**
     * Null when the answer has no info key; status "1" marks success.
     */
    private ArrayList<AroundUsOutletDetailModel> info;

    public String getStatus() {
        return status;
    }

    public ArrayList<AroundUsOutletDetailModel> getInfo() {
        return info;
    }
}
