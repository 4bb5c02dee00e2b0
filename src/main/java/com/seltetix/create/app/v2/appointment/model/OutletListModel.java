package com.seltetix.create.app.v2.appointment.model;

import java.util.ArrayList;

/** Answer of getOutletListing: the outlets that take appointments or table reservations. */
public class OutletListModel {

    /**
     * Null rather than empty when the answer has no info key.
     */
    private ArrayList<OutletDetailModel> info;

    public ArrayList<OutletDetailModel> getInfo() {
        return info;
    }
}
