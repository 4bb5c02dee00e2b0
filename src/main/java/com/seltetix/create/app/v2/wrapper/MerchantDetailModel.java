package com.seltetix.create.app.v2.wrapper;

/** The app owner's contact details. */
public class MerchantDetailModel {

    private String email;

    /**
     * The only contact detail held here.
     */
    public String getEmail() {
        return email;
    }
}
