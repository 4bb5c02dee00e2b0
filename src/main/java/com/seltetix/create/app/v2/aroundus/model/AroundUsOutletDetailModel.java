/*
 * Holds one outlet as Gson fills it from JSON. outlet_name and contact_number are mapped through
 * SerializedName, and the other fields match JSON keys of the same name. Being Serializable lets
 * the detail fragment carry it in a Bundle.
 */
package com.seltetix.create.app.v2.aroundus.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One around-us outlet: name, image, address, phone number and location.
 */
public class AroundUsOutletDetailModel implements Serializable {

    @SerializedName("outlet_name")
    private String outletName;
    private String image;
    private String address;
    @SerializedName("contact_number")
    private String contactNumber;
    /**
     * Coordinates are kept as strings and are never parsed in this class.
     */
    private String latitude;
    private String longitude;

    public String getOutletName() {
        return outletName;
    }

    public String getImage() {
        return image;
    }

    public String getAddress() {
        return address;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
