package com.seltetix.create.app.v2.contactus.model;

import java.util.ArrayList;

/**
 * Answer of getContactUsCategoryListing: status "1" with the contact categories of the module.
 */
public class ContactCategoryListModel {

    /**
     * Filled by Gson. Info stays null when the answer carries no list.
     */
    private String status;
    private ArrayList<ContactCategoryModel> info;

    public String getStatus() {
        return status;
    }

    public ArrayList<ContactCategoryModel> getInfo() {
        return info;
    }
}
