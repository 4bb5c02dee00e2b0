package com.seltetix.create.app.v2.car.model;

import java.util.ArrayList;

/**
 * Answer of getCarCategoryListing: status "1" with the car categories.
 */
public class CarCategoryListModel {

    private String status;
    /**
     * Null, not empty, when the answer carries no info key.
     */
    private ArrayList<CarCategoryDetailModel> info;

    public String getStatus() {
        return status;
    }

    public ArrayList<CarCategoryDetailModel> getInfo() {
        return info;
    }
}
