package com.seltetix.create.app.v2.aboutus.model;

import java.util.ArrayList;

/**
 * Answer of getAboutUsListing: the about-us entries of the module.
 */
public class AboutUsListModel {

    /**
     * Stays null when the answer has no info key.
     */
    private ArrayList<AboutUsDetailModel> info;

    public ArrayList<AboutUsDetailModel> getInfo() {
        return info;
    }
}
