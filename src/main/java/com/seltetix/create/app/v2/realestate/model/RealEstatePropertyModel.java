/*
 * Holds one parsed property row from a listing answer, filled by Gson and read only through the
 * getters.
 */
package com.seltetix.create.app.v2.realestate.model;

import com.google.gson.annotations.SerializedName;

/**
 * One property of a listing: id, name, asking price and image.
 */
public class RealEstatePropertyModel {

    /**
     * The id stays a String, as the JSON key real_estate_id supplies it.
     */
    @SerializedName("real_estate_id")
    private String realEstateId;
    private String name;
    /**
     * The price is kept as the text that was sent, not as a number, so no rounding or formatting
     * happens here.
     */
    @SerializedName("asking_price")
    private String askingPrice;
    private String image;

    public String getRealEstateId() {
        return realEstateId;
    }

    public String getName() {
        return name;
    }

    public String getAskingPrice() {
        return askingPrice;
    }

    public String getImage() {
        return image;
    }
}
