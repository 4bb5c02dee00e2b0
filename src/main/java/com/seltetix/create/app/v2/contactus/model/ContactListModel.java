package com.seltetix.create.app.v2.contactus.model;

import java.util.ArrayList;

/**
 * Answer of getContactListing: status "1" with the contacts (outlets) of one category.
 */
public class ContactListModel {

    /**
     * Status is text: success is the string "1". Info stays null when no list is sent.
     */
    private String status;
    private ArrayList<ContactDetailModel> info;

    public String getStatus() {
        return status;
    }

    public ArrayList<ContactDetailModel> getInfo() {
        return info;
    }
}
