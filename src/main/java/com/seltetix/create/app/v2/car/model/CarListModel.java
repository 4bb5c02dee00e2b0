package com.seltetix.create.app.v2.car.model;

import java.util.ArrayList;

/**
 * Answer of getCarListing: status "1" with the cars of one category.
 */
public class CarListModel {

    private String status;
    /**
     * Null when the answer has no info key; status "1" is success.
     */
    private ArrayList<CarListDetailModel> info;

    public String getStatus() {
        return status;
    }

    public ArrayList<CarListDetailModel> getInfo() {
        return info;
    }
}
