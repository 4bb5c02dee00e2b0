package com.seltetix.create.app.v2.essential_numbers;

import java.util.ArrayList;

/** Answer of getEssentialNumbers: the status and the module's numbers. */
public class EssentialNumberListModel {

    private String status;
    /**
     * Starts empty and stays so when the answer has no info field; Gson replaces it only when one
     * is present.
     */
    private ArrayList<EssentialNumberDetailModel> info = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public ArrayList<EssentialNumberDetailModel> getInfo() {
        return info;
    }
}
