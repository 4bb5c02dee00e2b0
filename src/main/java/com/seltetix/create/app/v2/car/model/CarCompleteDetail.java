/*
 * Read-only Gson model of one car's detail answer. Its fields are filled by reflection,
 * SerializedName maps the snake_case JSON names onto camel-case fields, and only getters are
 * offered. Every value except the image list is kept as text, so numbers and amounts stay as the
 * server formats them; nothing here parses or checks them. Measured values come as pairs: a number
 * field plus a separate unit field.
 */
package com.seltetix.create.app.v2.car.model;

import com.google.gson.annotations.SerializedName;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;

import java.util.ArrayList;

/**
 * One car's full record: images, specifications, prices and fees, and the selling agent.
 */
public class CarCompleteDetail {

    /**
     * Same element type as CarFragmentAdapter's image list, so this list can be handed to the
     * image pager as it is.
     */
    @SerializedName("car_images")
    private ArrayList<ZoomImageModel> carImages;
    @SerializedName("car_brand")
    private String carBrand;
    private String model;
    private String age;
    private String year;
    @SerializedName("transmission_type")
    private String transmissionType;
    /**
     * The capacity and its unit arrive as two strings, and a screen has to join them for display;
     * power and mileage follow the same pattern.
     */
    @SerializedName("engine_capacity")
    private String engineCapacity;
    @SerializedName("engine_capacity_unit")
    private String engineCapacityUnit;
    private String power;
    @SerializedName("power_unit")
    private String powerUnit;
    @SerializedName("registration_date")
    private String registrationDate;
    /**
     * tax, road_tax and other_tax are three separate amounts, and this class computes no sum of
     * them.
     */
    private String tax;
    @SerializedName("road_tax")
    private String roadTax;
    @SerializedName("other_tax")
    private String otherTax;
    @SerializedName("asking_price")
    private String askingPrice;
    private String mileage;
    @SerializedName("mileage_unit")
    private String mileageUnit;
    private String features;
    private String accessories;
    private String description;
    private String coe;
    private String omv;
    @SerializedName("yearly_depreciation")
    private String yearlyDepreciation;
    @SerializedName("down_payment")
    private String downPayment;
    @SerializedName("monthly_installment")
    private String monthlyInstallment;
    @SerializedName("transfer_fee")
    private String transferFee;
    @SerializedName("other_fee")
    private String otherFee;
    /**
     * The total is taken as the server sends it; it is not summed from the prices and fees here.
     */
    private String total;
    @SerializedName("agent_name")
    private String agentName;
    @SerializedName("agent_contact_number")
    private String agentContactNumber;
    @SerializedName("agent_email")
    private String agentEmail;
    /**
     * The agent's photo is plain text, unlike carImages, which holds ZoomImageModel entries.
     */
    @SerializedName("agent_photo")
    private String agentPhoto;

    /**
     * Returns the stored list itself, so a caller's changes show in this record. It is null when
     * the JSON has no car_images.
     */
    public ArrayList<ZoomImageModel> getCarImages() {
        return carImages;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public String getModel() {
        return model;
    }

    public String getAge() {
        return age;
    }

    public String getYear() {
        return year;
    }

    public String getTransmissionType() {
        return transmissionType;
    }

    public String getEngineCapacity() {
        return engineCapacity;
    }

    public String getEngineCapacityUnit() {
        return engineCapacityUnit;
    }

    public String getPower() {
        return power;
    }

    public String getPowerUnit() {
        return powerUnit;
    }

    public String getRegistrationDate() {
        return registrationDate;
    }

    public String getTax() {
        return tax;
    }

    public String getRoadTax() {
        return roadTax;
    }

    public String getOtherTax() {
        return otherTax;
    }

    public String getAskingPrice() {
        return askingPrice;
    }

    public String getMileage() {
        return mileage;
    }

    public String getMileageUnit() {
        return mileageUnit;
    }

    public String getFeatures() {
        return features;
    }

    public String getAccessories() {
        return accessories;
    }

    public String getDescription() {
        return description;
    }

    public String getCoe() {
        return coe;
    }

    public String getOmv() {
        return omv;
    }

    public String getYearlyDepreciation() {
        return yearlyDepreciation;
    }

    public String getDownPayment() {
        return downPayment;
    }

    public String getMonthlyInstallment() {
        return monthlyInstallment;
    }

    public String getTransferFee() {
        return transferFee;
    }

    public String getOtherFee() {
        return otherFee;
    }

    public String getTotal() {
        return total;
    }

    public String getAgentName() {
        return agentName;
    }

    public String getAgentContactNumber() {
        return agentContactNumber;
    }

    public String getAgentEmail() {
        return agentEmail;
    }

    public String getAgentPhoto() {
        return agentPhoto;
    }
}
