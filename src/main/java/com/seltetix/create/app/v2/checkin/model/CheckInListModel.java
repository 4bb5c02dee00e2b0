package com.seltetix.create.app.v2.checkin.model;

import java.util.ArrayList;

/** Answer of getCheckInList: the app's check-in offers, each with this device's check-in count. */
public class CheckInListModel {

    private String status;
    /**
     * Null when the answer has no info key; each entry carries its own counter.
     */
    private ArrayList<CheckInDetailModel> info;

    public String getStatus() {
        return status;
    }

    public ArrayList<CheckInDetailModel> getInfo() {
        return info;
    }
}
