/*
 * Holds one contact outlet as Gson fills it from JSON. Fields with a SerializedName take that JSON
 * key, while address, latitude and longitude match keys of their own name. Every field is a String
 * with a getter and no setter, so after parsing the object can only be read. Being Serializable
 * lets it travel in an Intent or a Bundle.
 */
package com.seltetix.create.app.v2.contactus.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One contact-us outlet: name, logo, address, location, e-mail, website, WhatsApp and the primary
 * and secondary phone numbers.
 */
public class ContactDetailModel implements Serializable {

    @SerializedName("outlet_name")
    private String outletName;
    @SerializedName("outlet_logo")
    private String outletLogo;
    private String address;
    /**
     * Latitude and longitude stay strings, so any caller that needs numbers must parse them and
     * handle an empty or missing value.
     */
    private String latitude;
    private String longitude;
    @SerializedName("email_address")
    private String emailAddress;
    @SerializedName("website_link")
    private String websiteLink;
    @SerializedName("whatsapp_number")
    private String whatsAppNumber;
    @SerializedName("p_contact_no")
    private String pContactNo;
    @SerializedName("s_contact_no")
    private String sContactNo;

    public String getOutletName() {
        return outletName;
    }

    public String getOutletLogo() {
        return outletLogo;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getWebsiteLink() {
        return websiteLink;
    }

    public String getWhatsAppNumber() {
        return whatsAppNumber;
    }

    public String getPContactNo() {
        return pContactNo;
    }

    public String getSContactNo() {
        return sContactNo;
    }
}
