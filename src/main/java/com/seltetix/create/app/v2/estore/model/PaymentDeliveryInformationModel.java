/*
 * A plain bean with getters and setters and no Gson names, so its fields map to nothing on the
 * wire until code copies them into a request. Because it is Serializable, it can go into an Intent
 * or Bundle.
 */
package com.seltetix.create.app.v2.estore.model;

import java.io.Serializable;

/** A shipping or billing address typed at checkout, handed from screen to screen. */
public class PaymentDeliveryInformationModel implements Serializable {

    private String name;
    private String email;
    /**
     * Spelled adress, with getAdress and setAdress to match; keep the three names in step when
     * renaming.
     */
    private String adress;
    private String phone;
    private String city;
    /**
     * Kept apart from phone; nothing here joins the two.
     */
    private String countryCode;
    private String zipcode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
}
