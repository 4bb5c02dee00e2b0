/*
 * Gson model of one listing row, filled by reflection and without setters. car_id, car_brand and
 * asking_price map onto camel-case fields.
 */
package com.seltetix.create.app.v2.car.model;

import com.google.gson.annotations.SerializedName;

/**
 * One car of a listing: id, brand, model, asking price and image.
 */
public class CarListDetailModel {

    @SerializedName("car_id")
    private String carId;
    @SerializedName("car_brand")
    private String carBrand;
    private String model;
    /**
     * The price is kept as text, so any currency sign or separators the server sends pass through
     * unchanged.
     */
    @SerializedName("asking_price")
    private String askingPrice;
    private String image;

    public String getCarId() {
        return carId;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public String getModel() {
        return model;
    }

    public String getAskingPrice() {
        return askingPrice;
    }

    public String getImage() {
        return image;
    }
}
