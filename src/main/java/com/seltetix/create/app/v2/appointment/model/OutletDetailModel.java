/*
 * Read-only Gson model: its fields are filled from JSON by reflection, and outlet_name is mapped
 * onto outletName.
 */
package com.seltetix.create.app.v2.appointment.model;

import com.google.gson.annotations.SerializedName;

/** One outlet (contact-us entry) to book at. */
public class OutletDetailModel {

    private String id;
    @SerializedName("outlet_name")
    private String outletName;

    public String getId() {
        return id;
    }

    public String getOutletName() {
        return outletName;
    }
}
