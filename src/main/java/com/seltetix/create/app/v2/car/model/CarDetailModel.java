package com.seltetix.create.app.v2.car.model;

import java.util.ArrayList;

/**
 * Answer of getCarDetail: status "1" with the car's full record as the first entry of info.
 */
public class CarDetailModel {

    private String status;
    /**
     * The car's record is the first entry only; the list is null when the answer has no info key.
     */
    private ArrayList<CarCompleteDetail> info;

    public String getStatus() {
        return status;
    }

    public ArrayList<CarCompleteDetail> getInfo() {
        return info;
    }
}
