package com.seltetix.create.app.v2.essential_numbers;

import com.google.gson.annotations.SerializedName;

/** One essential number: who, the number, and its place in the list. */
public class EssentialNumberDetailModel {

    @SerializedName("contact_name")
    private String contactName;
    @SerializedName("contact_number")
    private String contactNumber;
    /**
     * Missing from the answer reads as 0, which places the entry among the first when sorted by
     * this.
     */
    @SerializedName("sort_order")
    private int sortOrder;

    public String getContactName() {
        return contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public int getSortOrder() {
        return sortOrder;
    }
}
